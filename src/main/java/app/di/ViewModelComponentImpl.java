/*
 * Supplies Hilt with view model providers for one view model scope. ViewModelCreator.build()
 * creates this object, and the constructor gives every field a ViewModelSupplier that carries the
 * shared AppComponent and an index. getHiltViewModelMap() returns those suppliers under class-name
 * keys. When a supplier's get() runs, it switches on its index, pulls each constructor dependency
 * from AppComponent providers, the application module or the IO dispatcher, and returns a new view
 * model. The suppliers hold no state beyond their two final fields.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.evtatec.businesslogic.viewmodels.MainViewModel;
import com.evtatec.businesslogic.viewmodels.account.AccountViewModel;
import com.evtatec.businesslogic.viewmodels.address.AddressViewModel;
import com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel;
import com.evtatec.businesslogic.viewmodels.barcode.BarcodeViewModel;
import com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel;
import com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel;
import com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel;
import com.evtatec.businesslogic.viewmodels.currency.SelectCurrencyViewModel;
import com.evtatec.businesslogic.viewmodels.help.HelpViewModel;
import com.evtatec.businesslogic.viewmodels.home.HomeViewModel;
import com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel;
import com.evtatec.businesslogic.viewmodels.hub.HubViewModel;
import com.evtatec.businesslogic.viewmodels.imageDetail.ImageDetailViewModel;
import com.evtatec.businesslogic.viewmodels.map.MapViewModel;
import com.evtatec.businesslogic.viewmodels.order.OrderViewModel;
import com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel;
import com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel;
import com.evtatec.businesslogic.viewmodels.rating.RatingViewModel;
import com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel;
import com.evtatec.businesslogic.viewmodels.search.SearchViewModel;
import com.evtatec.businesslogic.viewmodels.splash.SplashViewModel;
import com.evtatec.businesslogic.viewmodels.store.StoreViewModel;
import com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel;
import com.evtatec.businesslogic.viewmodels.wishlist.MyWishlistViewModel;
import com.pridatra.businesslogic.viewmodels.order.OrderDetailViewModel;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Preconditions;

import app.account.AddressRepository;
import app.account.CustomerRepository;
import app.account.StoreRepository;
import app.account.YotpoReviewRepository;

import app.checkout.CartQuantityManager;
import app.checkout.CheckoutRepository;
import app.checkout.IntegrationManager;
import app.checkout.RequestSender;
import app.checkout.WishlistManager;

import app.places.PlacesRepository;

import app.config.ConfigApiManager;

import analytics.AnalyticsManager;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.Dispatchers;

/**
 * Builds each view model on demand through one ViewModelSupplier per class, each tagged with a
 * fixed index, and getHiltViewModelMap() exposes the suppliers keyed by fully qualified class name.
 * Adding a view model needs five matching edits: a new field, a new index in the constructor, a new
 * case in ViewModelSupplier.get(), a new entry in getHiltViewModelMap(), and a new name in
 * ActivityComponentImpl.getViewModelKeys(). All of these counts are 26 now and must stay equal.
 */
public final class ViewModelComponentImpl extends app.di.ViewModelComponent {
    /**
     * These fields are public and not final, and getHiltViewModelMap() reads them each time it is called.
     * Reassigning one after construction changes the supplier that later maps contain.
     */
    public ViewModelSupplier<AccountViewModel> accountViewModelProvider;
    /**
     * Each field is paired with one constructor index and one map key. Field names are never used
     * as keys, so renaming a field changes nothing at runtime.
     */
    public ViewModelSupplier<AddressBottomSheetViewModel> addressBottomSheetViewModelProvider;
    public ViewModelSupplier<AddressViewModel> addressViewModelProvider;
    public ViewModelSupplier<AuthenticationViewModel> authenticationViewModelProvider;
    public ViewModelSupplier<BarcodeViewModel> barcodeViewModelProvider;
    public ViewModelSupplier<CartViewModel> cartViewModelProvider;
    public ViewModelSupplier<CheckoutViewModel> checkoutViewModelProvider;
    public ViewModelSupplier<CollectionViewModel> collectionViewModelProvider;
    public ViewModelSupplier<HelpViewModel> helpViewModelProvider;
    public ViewModelSupplier<HomeViewModel> homeViewModelProvider;
    public ViewModelSupplier<HubViewModel> hubViewModelProvider;
    public ViewModelSupplier<ImageDetailViewModel> imageDetailViewModelProvider;
    public ViewModelSupplier<MainViewModel> mainViewModelProvider;
    public ViewModelSupplier<MapViewModel> mapViewModelProvider;
    /**
     * The field name differs from the class MyWishlistViewModel. Its index is 14, and its map key
     * uses the class name, not the field name.
     */
    public ViewModelSupplier<MyWishlistViewModel> wishlistViewModelProvider;
    /**
     * Its type is imported from a package unlike every other view model here, which is why its key
     * in getHiltViewModelMap() carries a different prefix.
     */
    public ViewModelSupplier<OrderDetailViewModel> orderDetailViewModelProvider;
    public ViewModelSupplier<OrderViewModel> orderViewModelProvider;
    public ViewModelSupplier<PermissionViewModel> permissionViewModelProvider;
    public ViewModelSupplier<ProductDetailViewModel> productDetailViewModelProvider;
    public ViewModelSupplier<RatingViewModel> ratingViewModelProvider;
    public ViewModelSupplier<SearchViewModel> searchViewModelProvider;
    public ViewModelSupplier<SelectCurrencyViewModel> selectCurrencyViewModelProvider;
    public ViewModelSupplier<SplashViewModel> splashViewModelProvider;
    public ViewModelSupplier<StoreViewModel> storeViewModelProvider;
    public ViewModelSupplier<VideoPlayerViewModel> videoPlayerViewModelProvider;
    /**
     * The last of the 26 fields, matching index 25 and the last map entry.
     */
    public ViewModelSupplier<WriteReviewViewModel> writeReviewViewModelProvider;


    /**
     * Construction only records appComponent and an index in each supplier. No dependency is
     * resolved here, so a broken binding shows up when that supplier's get() runs, not when
     * ViewModelCreator.build() returns.
     */
    public ViewModelComponentImpl(AppComponent appComponent, FragmentComponentImpl activityRetainedComponent) {
        // Indices run from 0 to 25 in alphabetical order of simple class name. That is why
        // AddressBottomSheetViewModel (1) comes before AddressViewModel (2): after the shared
        // Address prefix, B sorts before V. The order is a convention only; get() needs just that
        // each index has a case.
        accountViewModelProvider = new ViewModelSupplier<>(appComponent, 0);
        addressBottomSheetViewModelProvider = new ViewModelSupplier<>(appComponent, 1);
        addressViewModelProvider = new ViewModelSupplier<>(appComponent, 2);
        authenticationViewModelProvider = new ViewModelSupplier<>(appComponent, 3);
        barcodeViewModelProvider = new ViewModelSupplier<>(appComponent, 4);
        cartViewModelProvider = new ViewModelSupplier<>(appComponent, 5);
        checkoutViewModelProvider = new ViewModelSupplier<>(appComponent, 6);
        collectionViewModelProvider = new ViewModelSupplier<>(appComponent, 7);
        helpViewModelProvider = new ViewModelSupplier<>(appComponent, 8);
        homeViewModelProvider = new ViewModelSupplier<>(appComponent, 9);
        // Worked example: this supplier carries 10, so get() takes case 10 and returns a
        // HubViewModel. A wrong number here would make the field hand out a different class with
        // no compile error, because get() casts with an unchecked (T).
        hubViewModelProvider = new ViewModelSupplier<>(appComponent, 10);
        imageDetailViewModelProvider = new ViewModelSupplier<>(appComponent, 11);
        mainViewModelProvider = new ViewModelSupplier<>(appComponent, 12);
        mapViewModelProvider = new ViewModelSupplier<>(appComponent, 13);
        wishlistViewModelProvider = new ViewModelSupplier<>(appComponent, 14);
        // OrderDetailViewModel gets 15 and OrderViewModel gets 16 because OrderD sorts before
        // OrderV.
        orderDetailViewModelProvider = new ViewModelSupplier<>(appComponent, 15);
        orderViewModelProvider = new ViewModelSupplier<>(appComponent, 16);
        permissionViewModelProvider = new ViewModelSupplier<>(appComponent, 17);
        productDetailViewModelProvider = new ViewModelSupplier<>(appComponent, 18);
        ratingViewModelProvider = new ViewModelSupplier<>(appComponent, 19);
        searchViewModelProvider = new ViewModelSupplier<>(appComponent, 20);
        selectCurrencyViewModelProvider = new ViewModelSupplier<>(appComponent, 21);
        splashViewModelProvider = new ViewModelSupplier<>(appComponent, 22);
        storeViewModelProvider = new ViewModelSupplier<>(appComponent, 23);
        videoPlayerViewModelProvider = new ViewModelSupplier<>(appComponent, 24);
        // 25 is the last case in get(). A new supplier given 26 throws AssertionError on its first
        // get() until a case 26 exists.
        writeReviewViewModelProvider = new ViewModelSupplier<>(appComponent, 25);
    }

    /**
     * Keys are fully qualified class names, in the same order as ActivityComponentImpl.getViewModelKeys(). Values
     * are the suppliers themselves, so building this map constructs no view model. Duplicate keys
     * are never added here; keep every name unique.
     */
    public final ImmutableMap getHiltViewModelMap() {
        // 26 is only a size hint for the builder; a wrong value costs resizing, not correctness.
        ImmutableMap.Builder mapBuilder = ImmutableMap.builderWithExpectedSize(26);
        // Entries keep insertion order, so the map iterates in the same order as the index
        // numbers, and this first key holds the supplier with index 0.
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.account.AccountViewModel", accountViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel", addressBottomSheetViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.address.AddressViewModel", addressViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel", authenticationViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.barcode.BarcodeViewModel", barcodeViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel", cartViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel", checkoutViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel", collectionViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.help.HelpViewModel", helpViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.home.HomeViewModel", homeViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.hub.HubViewModel", hubViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.imageDetail.ImageDetailViewModel", imageDetailViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.MainViewModel", mainViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.map.MapViewModel", mapViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.wishlist.MyWishlistViewModel", wishlistViewModelProvider);
        // This key has a different package prefix from the rest, matching the class's actual
        // import. Keep it identical in ActivityComponentImpl.getViewModelKeys().
        mapBuilder.put("com.pridatra.businesslogic.viewmodels.order.OrderDetailViewModel", orderDetailViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.order.OrderViewModel", orderViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel", permissionViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel", productDetailViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.rating.RatingViewModel", ratingViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.search.SearchViewModel", searchViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.currency.SelectCurrencyViewModel", selectCurrencyViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.splash.SplashViewModel", splashViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.store.StoreViewModel", storeViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel", videoPlayerViewModelProvider);
        mapBuilder.put("com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel", writeReviewViewModelProvider);
        // buildOrThrow() throws IllegalArgumentException if two put calls share a key. A
        // duplicated name therefore fails on every call to this method instead of silently
        // replacing a supplier.
        return mapBuilder.buildOrThrow();
    }

    /**
     * Returns the shared empty ImmutableMap.of() on every call; nothing from this component goes into it.
     */
    public final ImmutableMap getHiltViewModelAssistedMap() { return ImmutableMap.of(); }

    /**
     * A Provider that does not memoize: every get() constructs a new view model and fetches its
     * dependencies again. Its behavior is fixed by its two final fields, so one instance can be
     * called any number of times.
     */
    public static final class ViewModelSupplier<T> implements javax.inject.Provider<T> {
        public final AppComponent appComponent;

        /**
         * Selects the case in get(). Valid values are 0 to 25, and any other value is detected
         * only when get() runs.
         */
        public final int index;

        public ViewModelSupplier(AppComponent appComponent, int index) {
            this.appComponent = appComponent;
            this.index = index;
        }

        /**
         * Each case's (T) cast is unchecked. A supplier declared for one class but given another
         * class's index returns that other class, and a ClassCastException can surface later where
         * the caller uses the result. Example: a ViewModelSupplier<HomeViewModel> given index 10
         * returns a HubViewModel.
         */
        @Override
        public T get() {
            // Reads the final field once into a local that every case uses.
            AppComponent appComponent = this.appComponent;
            // Each case reads its dependencies into locals in the order the constructor takes
            // them, then passes them in that order. Local names do not always match their types
            // (authRepository holds a CustomerRepository), so check types, not names, when
            // changing a constructor call.
            switch (index) {
                // AccountViewModel takes eight arguments: the Application, six results from
                // AppComponent providers, and the IO dispatcher in fourth position.
                case 0: {
                    // Reads the Application from the module held by the app component. In
                    // BaseApplication that module wraps the application itself, so every case
                    // receives the same Application object.
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    // Each get() calls AppComponent's providers again. Whether repeated calls
                    // return one object depends on how each provider was made; one created by
                    // ProviderFactory.create memoizes.
                    CustomerRepository authRepository = appComponent.authRepository.get();
                    StoreRepository appRepository = appComponent.appRepository.get();
                    // Read from a static field rather than from appComponent, so every view model
                    // built at that moment gets the same dispatcher object.
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    // Every case that reads Dispatchers.getIO() passes it through
                    // Preconditions.checkNotNullFromProvides before use; new cases
                    // follow the same pattern.
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    RequestSender userRepository = appComponent.userRepository.get();
                    ConfigApiManager configApiManager = appComponent.configApiManager.get();
                    CheckoutRepository productRepository = appComponent.productRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    // All eight locals have different declared types, so a misordered argument is
                    // usually caught at compile time. Cases 5, 12, 13 and 22, where a type appears
                    // twice, leave less of that protection.
                    return (T) new AccountViewModel(application, authRepository, appRepository, cacheManager, userRepository, configApiManager, productRepository, eventRepository);
                }

                // Four arguments: the Application, an AddressRepository, a PlacesRepository and
                // the IO dispatcher. Case 2 fetches exactly the same dependencies and differs only
                // in the class it builds.
                case 1: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    // Here locationRepository is an AddressRepository, and the next local,
                    // cartRepository, is a PlacesRepository.
                    AddressRepository locationRepository = appComponent.locationRepository.get();
                    PlacesRepository cartRepository = appComponent.cartRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new AddressBottomSheetViewModel(application, locationRepository, cartRepository, cacheManager);
                }

                // Mirrors case 1 line for line, apart from the constructed class.
                case 2: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    AddressRepository locationRepository = appComponent.locationRepository.get();
                    PlacesRepository cartRepository = appComponent.cartRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new AddressViewModel(application, locationRepository, cartRepository, cacheManager);
                }

                // Five arguments. The dispatcher is the fourth, between userRepository and
                // eventRepository.
                case 3: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    CustomerRepository authRepository = appComponent.authRepository.get();
                    RequestSender userRepository = appComponent.userRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new AuthenticationViewModel(application, authRepository, userRepository, cacheManager, eventRepository);
                }

                // Three arguments: the Application, appRepository and the IO dispatcher. Case 15
                // fetches the same three.
                case 4: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new BarcodeViewModel(application, appRepository, cacheManager);
                }

                // Eight arguments, but cacheManager fills two of them, the third and the seventh,
                // so CartViewModel receives the same dispatcher object twice from a single getIO()
                // call.
                case 5: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    // CartQuantityManager is read only in cases 5 and 6.
                    CartQuantityManager cartQuantityManager = appComponent.cartQuantityManager.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    CheckoutRepository productRepository = appComponent.productRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    StoreRepository appRepository = appComponent.appRepository.get();
                    // The Context is read straight off the module rather than from a provider, and
                    // it goes through checkNotNullFromProvides the same way cacheManager does.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.module);
                    Preconditions.checkNotNullFromProvides(context);
                    // Argument order is Application, CartQuantityManager, dispatcher,
                    // CheckoutRepository, AnalyticsManager, StoreRepository, dispatcher, Context.
                    // Swapping the two dispatcher slots changes nothing because both hold one
                    // object.
                    return (T) new CartViewModel(application, cartQuantityManager, cacheManager, productRepository, eventRepository, appRepository, cacheManager, context);
                }

                // Four arguments. The first three dependencies are the same as case 5's first
                // three, in the same order, and productRepository is added last.
                case 6: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    CartQuantityManager cartQuantityManager = appComponent.cartQuantityManager.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    CheckoutRepository productRepository = appComponent.productRepository.get();
                    return (T) new CheckoutViewModel(application, cartQuantityManager, cacheManager, productRepository);
                }

                // Application, appRepository, IO dispatcher, eventRepository: the same
                // four-argument shape used by cases 16, 20 and 21.
                case 7: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new CollectionViewModel(application, appRepository, cacheManager, eventRepository);
                }

                // HelpViewModel needs no dispatcher, so this case has no null check. It takes only
                // the Application and eventRepository.
                case 8: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new HelpViewModel(application, eventRepository);
                }

                // The local integrationManager holds the repository type from a provider that only
                // this case reads, and analyticsManager comes from eventRepository.
                case 9: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    YotpoReviewRepository integrationManager = appComponent.yotpoRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    AnalyticsManager analyticsManager = appComponent.eventRepository.get();
                    return (T) new HomeViewModel(application, appRepository, integrationManager, cacheManager, analyticsManager);
                }

                // HubViewModel takes nine arguments, the most of any case. It is the only one
                // whose first argument is the Context rather than the Application. Both the
                // Context and the dispatcher pass through checkNotNullFromProvides.
                case 10: {
                    // The Context comes from the same module as the Application read next, through
                    // a separate factory method. It is null-checked before anything else is
                    // fetched.
                    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.module);
                    Preconditions.checkNotNullFromProvides(context);
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    PlacesRepository cartRepository = appComponent.cartRepository.get();
                    CustomerRepository authRepository = appComponent.authRepository.get();
                    AddressRepository locationRepository = appComponent.locationRepository.get();
                    RequestSender userRepository = appComponent.userRepository.get();
                    ConfigApiManager configApiManager = appComponent.configApiManager.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new HubViewModel(context, application, cartRepository, authRepository, locationRepository, userRepository, configApiManager, eventRepository, cacheManager);
                }

                // Only the Application is needed, as in case 24, and no AppComponent provider is
                // touched.
                case 11: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    return (T) new ImageDetailViewModel(application);
                }

                // appRepository's provider is called twice and both results are passed. Whether
                // MainViewModel gets one object twice or two objects depends on how that provider
                // is built.
                case 12: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    // A separate provider call, not a reuse of the local above. With a memoizing
                    // provider, both locals refer to one object.
                    StoreRepository appRepository2 = appComponent.appRepository.get();
                    return (T) new MainViewModel(application, appRepository, cacheManager, appRepository2);
                }

                // Same double fetch as case 12, here for locationRepository, which fills the
                // second and fourth arguments.
                case 13: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    AddressRepository locationRepository = appComponent.locationRepository.get();
                    PlacesRepository cartRepository = appComponent.cartRepository.get();
                    AddressRepository locationRepository2 = appComponent.locationRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new MapViewModel(application, locationRepository, cartRepository, locationRepository2, cacheManager);
                }

                // The WishlistManager comes from the provider named orderRepository. Cases 14 and
                // 18 are the only readers of that provider.
                case 14: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    WishlistManager orderRepository = appComponent.orderRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new MyWishlistViewModel(application, orderRepository, eventRepository);
                }

                // Same three dependencies as case 4, built into OrderDetailViewModel.
                case 15: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new OrderDetailViewModel(application, appRepository, cacheManager);
                }

                // Same four-argument shape as case 7.
                case 16: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new OrderViewModel(application, appRepository, cacheManager, eventRepository);
                }

                // PermissionViewModel needs only the Application and cartRepository, so no
                // dispatcher is fetched.
                case 17: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    PlacesRepository cartRepository = appComponent.cartRepository.get();
                    return (T) new PermissionViewModel(application, cartRepository);
                }

                // Six arguments, with the dispatcher last. Here reviewRepository is an
                // IntegrationManager, which cases 19 and 25 also read.
                case 18: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    WishlistManager orderRepository = appComponent.orderRepository.get();
                    IntegrationManager reviewRepository = appComponent.reviewRepository.get();
                    StoreRepository appRepository = appComponent.appRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    return (T) new ProductDetailViewModel(application, orderRepository, reviewRepository, appRepository, eventRepository, cacheManager);
                }

                // Application, appRepository, reviewRepository, eventRepository: case 25 builds
                // WriteReviewViewModel from exactly the same four.
                case 19: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    IntegrationManager reviewRepository = appComponent.reviewRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new RatingViewModel(application, appRepository, reviewRepository, eventRepository);
                }

                // Shares the Application, appRepository, dispatcher, eventRepository shape of
                // cases 7, 16 and 21.
                case 20: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new SearchViewModel(application, appRepository, cacheManager, eventRepository);
                }

                // Identical dependency reads to case 20; only the constructed class differs.
                case 21: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new SelectCurrencyViewModel(application, appRepository, cacheManager, eventRepository);
                }

                // Seven arguments. Like case 12, it calls appRepository's provider twice and
                // passes the results second and fourth, then adds configApiManager,
                // eventRepository and productRepository.
                case 22: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    CoroutineDispatcher cacheManager = Dispatchers.getIO();
                    Preconditions.checkNotNullFromProvides(cacheManager);
                    // Fetched again rather than reusing appRepository, so whether the two
                    // arguments are the same object depends on the provider.
                    StoreRepository appRepository2 = appComponent.appRepository.get();
                    ConfigApiManager configApiManager = appComponent.configApiManager.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    CheckoutRepository productRepository = appComponent.productRepository.get();
                    return (T) new SplashViewModel(application, appRepository, cacheManager, appRepository2, configApiManager, eventRepository, productRepository);
                }

                // Four arguments and no dispatcher: the Application, cartRepository,
                // locationRepository and eventRepository.
                case 23: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    PlacesRepository cartRepository = appComponent.cartRepository.get();
                    AddressRepository locationRepository = appComponent.locationRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new StoreViewModel(application, cartRepository, locationRepository, eventRepository);
                }

                // Like case 11, builds from the Application alone.
                case 24: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    return (T) new VideoPlayerViewModel(application);
                }

                // Mirror of case 19, with WriteReviewViewModel as the result.
                case 25: {
                    Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.module);
                    StoreRepository appRepository = appComponent.appRepository.get();
                    IntegrationManager reviewRepository = appComponent.reviewRepository.get();
                    AnalyticsManager eventRepository = appComponent.eventRepository.get();
                    return (T) new WriteReviewViewModel(application, appRepository, reviewRepository, eventRepository);
                }

                // Reached only for an index outside 0 to 25. The AssertionError carries the index,
                // so a supplier created with 26 fails with the message 26.
                default:
                    throw new AssertionError(index);
            }

        }
    }

}
