/*
 * Shows the shopping cart, keeps it in step with a CartViewModel, and takes the user to a web
 * checkout. Cart loads start on every resume and on pull to refresh. The resulting cartState is
 * turned into shared Compose state: products, coupons, gift cards, delivery preferences and a
 * CartModel. That state is handed to CartContentBuilder and CartSummary. Coupon, gift card and
 * note actions each report back through their own state flow, which is watched by a separate
 * effect that updates the lists and shows a toast. Checkout needs a login or an explicit skip. A
 * login started from this cart resumes the checkout when the login screen hands back its result.
 */
package app.cart3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import analytics.AnalyticsEvent
import app.cart.ui2.CartSummary
import app.coupon.showCouponInput
import events.AccountEvents
import lifecycle.OnLifecycleEvent
import app.checkout.getCart
import app.instructions.InstructionsScreen
import lifecycle.state.rememberLifecycleEvent
import app.loading.LoadingView
import app.login.LoginContent
import app.navigation.AppNavigatorHolder.appNavigator as LocalAppNavigator
import app.navigation.Screen
import app.network.NetworkPreference
import app.page.PageScaffold
import app.page.title
import app.prefs.AppPreferences
import app.product.OmfProductVariant as ProductItem
import app.theme.AppColors
import app.ui.BottomSheetCustomWrapper
import app.ui.TitledImageCardWithButton as ErrorView
import app.cart.CartScreen as CartHeader
import app.util.ImageFileLoader
import com.network.core.dto.pages.Coupon
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel
import com.shopify.buy3.Storefront
import discount.CartModel
import discount.DiscountModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.omniful.hachiko.R

@Composable
fun CartScreen(navController: NavController) {
    val configuration = LocalConfiguration.current
    val navigator = LocalAppNavigator.current
    val cartViewModel: CartViewModel = hiltViewModel()
    // collectAsStateWithLifecycle collects only while the screen is at least STARTED, so results
    // sent while stopped show up as the latest value on return.
    val cartState = cartViewModel.cartState.collectAsStateWithLifecycle()
    val applyCouponState = cartViewModel.applyCouponState.collectAsStateWithLifecycle()
    val removeCouponState = cartViewModel.removeCouponState.collectAsStateWithLifecycle()
    val applyGiftCardState = cartViewModel.applyGiftCardState.collectAsStateWithLifecycle()
    val removeGiftCardState = cartViewModel.removeGiftCardState.collectAsStateWithLifecycle()
    val updateNotesState = cartViewModel.updateNotesState.collectAsStateWithLifecycle()
    // remember reads the settings once per composition entry, so a later change to
    // NetworkPreference.initResponse is not picked up until the screen is recreated.
    val settings = remember { NetworkPreference.initResponse?.cartSettings }
    val context = LocalContext.current
    val isDeliveryInstruction = remember {
        NetworkPreference.initResponse?.cartSettings?.show_delivery_instruction ?: false
    }

    // The title is resolved once from the flag above, choosing between the delivery-instructions
    // and delivery-notes strings.
    val instructionsTitle = remember {
        if (isDeliveryInstruction) {
            context.getString(
                theme.omniful.hachiko.R.string.delivery_instructions
            )
        } else {
            context.getString(
                theme.omniful.hachiko.R.string.delivery_notes
            )
        }
    }
    // Snapshot lists are used so that the LazyColumn and CartContentBuilder recompose when these
    // lists are cleared or filled by the effects below.
    val productList = remember { mutableStateListOf<ProductItem>() }
    val couponInputVisible = remember { mutableStateOf(false) }
    val giftCardInputVisible = remember { mutableStateOf(false) }
    val loginSheetVisible = remember { mutableStateOf(false) }
    // Set when this cart's login sheet sends the user to log in, so that only that login opens the
    // checkout on coming back; a login from elsewhere (the Account tab) leaves the same flag.
    val loginForCheckout = rememberSaveable { mutableStateOf(false) }
    // Saveable, unlike the sheets above, so an open instructions sheet stays open across
    // configuration changes.
    val instructionsSheetVisible = rememberSaveable { mutableStateOf(false) }
    val couponsList = remember { mutableStateListOf<DiscountModel>() }
    val discountList = remember { mutableStateListOf<Storefront.AppliedGiftCard>() }
    var isActionLoading by remember { mutableStateOf(false) }
    var isLoading by remember { mutableStateOf(false) }
    var cartJob: Job? = remember { null }
    val cartScope = rememberCoroutineScope()
    var isRefreshing by remember { mutableStateOf(false) }
    var isErrorVisible by remember { mutableStateOf(false) }
    val notesScope = rememberCoroutineScope()
    val leaveAtDoor = remember { mutableStateOf(false) }
    val doNotRing = remember { mutableStateOf(false) }
    val bewareOfDog = remember { mutableStateOf(false) }
    val deliveryInstructionDialogText = remember { mutableStateOf("") }
    val itemCount = remember { mutableIntStateOf(0) }

    // Set by the login flow when the user comes back to the cart after signing in
    val loginResult = navController.currentBackStackEntry?.savedStateHandle
        ?.getLiveData(Screen.LoginScreen.route, false)
        ?.observeAsState()

    // When the screen leaves composition, this cancels the job held in cartJob so that a pending
    // move to home does not fire.
    DisposableEffect(Unit) {
        onDispose {
            cartJob?.cancel()
        }
    }

    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> {
                // ON_START and ON_STOP each publish one analytics event, so every visible period
                // of the cart yields one viewed and one exited event.
                cartViewModel.analyticsEventRepository.publish(
                    AnalyticsEvent("cart_viewed")
                )
            }

            Lifecycle.Event.ON_STOP -> {
                cartViewModel.analyticsEventRepository.publish(
                    AnalyticsEvent("cart_exited")
                )
            }

            else -> Unit
        }
    }
    // Holds the checkout and quantity shown by the summary and the list. It is replaced by every
    // cart load and every coupon or gift card result, and it is null when a result carries no
    // data.
    val cartUIModel = remember { mutableStateOf<CartModel?>(null) }

    val lifecycleEvent = rememberLifecycleEvent()
    // Keyed on the latest lifecycle event, so the effect restarts on each event. Only ON_RESUME
    // triggers a fetch, so every return to the screen reloads the cart and sets isLoading until
    // cartState answers.
    LaunchedEffect(lifecycleEvent) {
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            isLoading = true
            cartViewModel.cartRepository.getCart()
        }
    }

    // Three cases: an ErrorEvent stops loading and shows the error view; any other non-result
    // state counts as loading; a ResultEvent rebuilds every list and the model from its data.
    LaunchedEffect(cartState.value) {
        val state = cartState.value
        if (state !is AccountEvents.ResultEvent) {
            if (state is AccountEvents.ErrorEvent) {
                isLoading = false
                isErrorVisible = true
                return@LaunchedEffect
            }
            isLoading = true
            isErrorVisible = false
            return@LaunchedEffect
        }
        cartUIModel.value = state.data?.let { CartModel(it.checkout, it.quantity) }
        // Each line item becomes a product that carries only its own variant
        val products = state.data?.checkout?.lineItems?.nodes?.map { lineItem ->
            ProductItem(
                lineItem.variant.id.toString(),
                Storefront.Product(lineItem.variant.product.id)
                    .setHandle(lineItem.variant.product.handle)
                    .setTitle(lineItem.title)
                    .setVariants(
                        Storefront.ProductVariantConnection().setNodes(listOf(lineItem.variant))
                    )
                    .setVariantBySelectedOptions(lineItem.variant)
            )
        } ?: ArrayList()
        // Counts line items, not units. Lines with quantities 3 and 1 give 2 here, while the login
        // path below sums them to 4.
        itemCount.intValue = products.size
        couponsList.clear()
        couponsList.addAll(state.data?.discounts ?: ArrayList())
        discountList.clear()
        discountList.addAll(state.data?.checkout?.appliedGiftCards ?: ArrayList())
        // An empty result waits 500 ms and then sends the user home; any earlier pending job is
        // cancelled first, so at most one is pending.
        if (products.isEmpty()) {
            cartJob?.cancel()
            cartJob = launch {
                delay(500)
                if (products.isEmpty()) {
                    navigator.navigateToHome()
                }
            }
        }
        // The delivery toggles and notes are reloaded from preferences on every cart result. Null
        // notes become an empty string.
        val preferences = AppPreferences.deliveryInstruction
        leaveAtDoor.value = preferences.doorstep
        doNotRing.value = preferences.doNotRing
        bewareOfDog.value = preferences.bewareOfDog
        deliveryInstructionDialogText.value = preferences.notes ?: ""
        // The list is emptied and stays empty for 50 ms before the new products are added.
        productList.clear()
        delay(50)
        productList.addAll(products)
        isLoading = false
        isErrorVisible = false
    }

    LaunchedEffect(applyCouponState.value) {
        // The action overlay is on only while this state equals IdleDiscountState. Any other
        // value, including null, turns it off. The same rule is used by the four effects below.
        isActionLoading = applyCouponState.value != null && applyCouponState.value == AccountEvents.IdleDiscountState
        val state = applyCouponState.value
        // Only the coupon list and the model are refreshed here. Products and gift cards keep the
        // values from the last cart load.
        if (state is AccountEvents.ResultEvent) {
            couponsList.clear()
            couponsList.addAll(state.data?.discounts ?: ArrayList())
            cartUIModel.value = state.data?.let { CartModel(it.checkout, it.quantity) }
            ImageFileLoader.showToast(context, context.getString(R.string.coupon_applied_successfully))
        } else if (state is AccountEvents.ErrorEvent) {
            ImageFileLoader.showToast(context, context.getString(R.string.failed_to_apply_coupon))
        }
    }

    LaunchedEffect(removeCouponState.value) {
        isActionLoading = removeCouponState.value != null && removeCouponState.value == AccountEvents.IdleDiscountState
        val state = removeCouponState.value
        if (state is AccountEvents.ResultEvent) {
            couponsList.clear()
            couponsList.addAll(state.data?.discounts ?: ArrayList())
            cartUIModel.value = state.data?.let { CartModel(it.checkout, it.quantity) }
            ImageFileLoader.showToast(context, context.getString(R.string.coupon_removed_successfully))
        } else if (state is AccountEvents.ErrorEvent) {
            ImageFileLoader.showToast(context, context.getString(R.string.failed_to_remove_coupon))
        }
    }

    LaunchedEffect(applyGiftCardState.value) {
        isActionLoading = applyGiftCardState.value != null && applyGiftCardState.value == AccountEvents.IdleDiscountState
        val state = applyGiftCardState.value
        if (state is AccountEvents.ResultEvent) {
            discountList.clear()
            discountList.addAll(state.data?.checkout?.appliedGiftCards ?: ArrayList())
            cartUIModel.value = state.data?.let { CartModel(it.checkout, it.quantity) }
            ImageFileLoader.showToast(context, context.getString(R.string.gift_card_applied_successfully))
        } else if (state is AccountEvents.ErrorEvent) {
            ImageFileLoader.showToast(context, context.getString(R.string.failed_to_apply_gift_card))
        }
    }

    LaunchedEffect(removeGiftCardState.value) {
        isActionLoading = removeGiftCardState.value != null && removeGiftCardState.value == AccountEvents.IdleDiscountState
        val state = removeGiftCardState.value
        if (state is AccountEvents.ResultEvent) {
            discountList.clear()
            discountList.addAll(state.data?.checkout?.appliedGiftCards ?: ArrayList())
            cartUIModel.value = state.data?.let { CartModel(it.checkout, it.quantity) }
            ImageFileLoader.showToast(context, context.getString(R.string.gift_card_removed_successfully))
        } else if (state is AccountEvents.ErrorEvent) {
            ImageFileLoader.showToast(context, context.getString(R.string.failed_to_remove_gift_card))
        }
    }

    LaunchedEffect(updateNotesState.value) {
        // A successful notes update re-reads the stored preferences rather than the event's data,
        // so the screen shows whatever preferences now hold.
        isActionLoading = updateNotesState.value != null && updateNotesState.value == AccountEvents.IdleDiscountState
        val state = updateNotesState.value
        if (state is AccountEvents.ResultEvent) {
            val preferences = AppPreferences.deliveryInstruction
            leaveAtDoor.value = preferences.doorstep
            doNotRing.value = preferences.doNotRing
            bewareOfDog.value = preferences.bewareOfDog
            deliveryInstructionDialogText.value = preferences.notes ?: ""
        } else if (state is AccountEvents.ErrorEvent) {
            ImageFileLoader.showToast(context, context.getString(R.string.failed_to_update_notes))
        }
    }

    LaunchedEffect(loginResult?.value) {
        if (loginResult?.value == true) {
            // The key is removed so that the same result does not fire again when the screen
            // returns to this entry.
            navController.currentBackStackEntry?.savedStateHandle?.remove<Boolean>(Screen.LoginScreen.route)
            // A login that this cart did not start is consumed without opening the checkout.
            if (!loginForCheckout.value) return@LaunchedEffect
            loginForCheckout.value = false
            // The checkout is brought up to date first, which associates it with the customer now
            // signed in; if that fails, no checkout opens. This runs in the screen's scope, as the
            // removed flag ends this effect at the next recomposition.
            cartScope.launch {
                // Any exception or a null checkout ends the launch silently, leaving the cart as
                // it was.
                val checkout = runCatching { cartViewModel.cartRepository.refreshCheckout() }.getOrNull() ?: return@launch
                // Quantity here is the sum of line quantities: lines of 2 and 1 units give 3.
                cartUIModel.value = CartModel(checkout, checkout.lineItems.nodes.sumOf { it.quantity })
                val cart = cartUIModel.value
                if (cart != null) {
                    // The same three steps as the checkout button and the skip path: send the
                    // checkout event, push the note built from preferences (empty if none), then
                    // open the checkout's web URL if it has one.
                    cartViewModel.sendCheckoutEvent(cart)
                    val note = AppPreferences.deliveryInstruction.buildDeliveryNote(context)
                    cartViewModel.updateCheckoutNote(note ?: "")
                    cart.checkout?.webUrl?.let { navigator.openCheckout(it) }
                }
            }
        }
    }

    val couponDetailsVisible = remember { mutableStateOf(false) }
    val selectedCoupon = remember { mutableStateOf<Coupon?>(null) }
    val listState = rememberLazyListState()

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            CartHeader.Content()
            // Pull to refresh goes through the same repository call as resume. Its result comes
            // back through cartState.
            PageScaffold(
                modifier = Modifier.weight(1f),
                onVisibilityChange = {},
                onRefresh = {
                    isLoading = true
                    cartViewModel.cartRepository.getCart()
                },
                showHeader = false,
                title = settings?.title,
                selectedCoupon = selectedCoupon,
                couponDetailsVisible = couponDetailsVisible,
            ) { boxScope, homeStructure, pageTitle ->
                LazyColumn(
                    modifier = Modifier.fillMaxSize().background(AppColors.surface),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 0.dp)
                ) {
                    // CartContentBuilder returns a LazyListScope lambda, invoked here with this
                    // list's scope. The mutable holders passed in let the list open sheets and
                    // edit delivery options that this screen reads.
                    CartContentBuilder(
                        pageTitle,
                        navigator,
                        homeStructure,
                        cartUIModel,
                        productList,
                        cartViewModel,
                        couponsList,
                        couponInputVisible,
                        discountList,
                        giftCardInputVisible,
                        instructionsTitle,
                        instructionsSheetVisible,
                        isDeliveryInstruction,
                        leaveAtDoor,
                        doNotRing,
                        bewareOfDog,
                        deliveryInstructionDialogText,
                        selectedCoupon,
                        couponDetailsVisible
                    ).invoke(this)
                }
            }
            val cart = cartUIModel.value
            if (cart != null) {
                // An amount of "12.50" parses to 12.5. A missing or unparseable amount falls back
                // to 0.0 and still shows the summary, so only a negative total hides it.
                val totalPrice = cart.checkout?.totalPrice?.amount?.toDoubleOrNull() ?: 0.0
                if (totalPrice >= 0.0) {
                    // The checkout button is enabled only while no cart load is in progress.
                    CartSummary(
                        itemCount,
                        cart.total() ?: "",
                        !isLoading
                    ) {
                        // A logged-in user goes straight to checkout; others first see the login
                        // sheet, which can start a login or skip it.
                        if (NetworkPreference.isLoggedIn) {
                            cartViewModel.sendCheckoutEvent(cart)
                            val note = AppPreferences.deliveryInstruction.buildDeliveryNote(context)
                            cartViewModel.updateCheckoutNote(note ?: "")
                            cart.checkout?.webUrl?.let { navigator.openCheckout(it) }
                        } else {
                            loginSheetVisible.value = true
                        }
                    }
                }
            }
        }
        // && binds before ||, so the overlay shows either for a load with no products yet or for
        // any pending coupon, gift card or note action. A refresh with products already listed
        // shows no overlay.
        if (isLoading && productList.isEmpty() || isActionLoading) {
            LoadingView(true, {}, Modifier.fillMaxSize())
        }
        if (isErrorVisible) {
            ErrorView(
                Modifier.fillMaxSize().background(Color.White),
                R.drawable.error_naughty_dog,
                stringResource(R.string.uh_oh_an_error_occurred),
                stringResource(R.string.we_apologize_but_it_appears_that_something_didn_t_go_as_expected),
                true
            ) {
                // Retry clears the list before fetching, so the overlay condition above can hold
                // again once loading resumes.
                productList.clear()
                cartViewModel.cartRepository.getCart()
            }
        }
        BottomSheetCustomWrapper(instructionsSheetVisible) {
            // Saving stores the text in preferences with copy, keeping the delivery toggles. The
            // checkout note is built from these preferences only when checkout starts.
            InstructionsScreen(
                initialText = deliveryInstructionDialogText.value,
                saveInstruction = { updated ->
                    deliveryInstructionDialogText.value = updated
                    AppPreferences.setDeliveryInstruction(AppPreferences.deliveryInstruction.copy(notes = updated))
                    notesScope.launch {
                        instructionsSheetVisible.value = false
                    }
                })
        }
        // The sheet closes at once. The outcome arrives later through applyCouponState, whose
        // effect refreshes the coupons and shows a toast.
        BottomSheetCustomWrapper(couponInputVisible) {
            showCouponInput(
                ctaText = stringResource(R.string.apply),
                headingText = stringResource(R.string.coupon_code),
                labelText = stringResource(R.string.enter_coupon_code),
                onClickAction = { code ->
                    cartScope.launch {
                        cartViewModel.applyCoupon(code)
                    }
                    couponInputVisible.value = false
                }
            )
        }
        // Same flow as coupons, but it reports through applyGiftCardState and the gift card list.
        BottomSheetCustomWrapper(giftCardInputVisible) {
            showCouponInput(
                ctaText = stringResource(R.string.apply),
                headingText = stringResource(R.string.gift_card_code),
                labelText = stringResource(R.string.enter_gift_card),
                onClickAction = { code ->
                    cartScope.launch {
                        cartViewModel.applyGiftCard(code)
                    }
                    giftCardInputVisible.value = false
                }
            )
        }
        BottomSheetCustomWrapper(loginSheetVisible) {
            // Login marks loginForCheckout before navigating, so the result handler above opens
            // the checkout on return. Skip opens the checkout right away without logging in, and
            // does nothing if no cart model has loaded.
            LoginContent(
                onClickLogin = {
                    loginSheetVisible.value = false
                    loginForCheckout.value = true
                    navigator.navigateToScreen(Screen.LoginScreen, false)
                },
                onClickSkip = {
                    loginSheetVisible.value = false
                    val cart = cartUIModel.value
                    if (cart != null) {
                        cartViewModel.sendCheckoutEvent(cart)
                        val note = AppPreferences.deliveryInstruction.buildDeliveryNote(context)
                        cartViewModel.updateCheckoutNote(note ?: "")
                        cart.checkout?.webUrl?.let { navigator.openCheckout(it) }
                    }
                }
            )
        }
    }
}
