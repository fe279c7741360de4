/*
 * Activity-scope component that holds the app component and a FragmentComponentImpl and passes
 * both unchanged to each ViewModelCreator it makes. Hilt's view model support gets a factory from
 * it that pairs the class-name key set with a new creator. That creator's build() yields a
 * ViewModelComponentImpl whose map uses the same names as keys.
 */
package app.di;

import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class ActivityComponentImpl extends app.di.ActivityComponent {
    /**
     * Final, so every ViewModelCreator made by this instance receives this same app component.
     */
    public final AppComponent appComponent;
    /**
     * When this instance is built through a ComponentPair from
     * FragmentComponentImpl.activityComponentBuilder(), this field refers to that
     * FragmentComponentImpl itself.
     */
    public final FragmentComponentImpl activityRetainedComponent;

    /**
     * Stores both references without null checks; in the shown code, ComponentPair.build() is the
     * caller.
     */
    public ActivityComponentImpl(AppComponent appComponent, FragmentComponentImpl activityRetainedComponent) {
        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Builds a new ViewModelCreator on every call, paired with the name set returned by
     * getViewModelKeys().
     */
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Two calls give two factories with two distinct creators, and getViewModelKeys() runs
        // again on each call.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(this.getViewModelKeys(), new ViewModelCreator(this.appComponent, activityRetainedComponent));
    }

    public void c() {
    }

    /**
     * Returns a new instance on every call, built from the same two components
     * getHiltInternalFactoryFactory() uses.
     */
    public ViewModelCreator getViewModelComponentBuilder() {
        return new ViewModelCreator(this.appComponent, activityRetainedComponent);
    }

    /**
     * Returns 26 fully qualified view model names. Each must match a key in
     * ViewModelComponentImpl.getHiltViewModelMap() exactly, package included, or that name finds no
     * matching key there.
     */
    public ImmutableSet<String> getViewModelKeys() {
        // ImmutableSet.of drops a repeated element without error, so a duplicated name would
        // quietly leave 25 keys, whereas the map builder throws. Iteration follows the written
        // order.
        return ImmutableSet.of("com.evtatec.businesslogic.viewmodels.account.AccountViewModel", "com.evtatec.businesslogic.viewmodels.hub.AddressBottomSheetViewModel", "com.evtatec.businesslogic.viewmodels.address.AddressViewModel", "com.evtatec.businesslogic.viewmodels.authentication.AuthenticationViewModel", "com.evtatec.businesslogic.viewmodels.barcode.BarcodeViewModel", "com.evtatec.businesslogic.viewmodels.cartQuantity.CartViewModel", "com.evtatec.businesslogic.viewmodels.checkout.CheckoutViewModel", "com.evtatec.businesslogic.viewmodels.collection.CollectionViewModel", "com.evtatec.businesslogic.viewmodels.help.HelpViewModel", "com.evtatec.businesslogic.viewmodels.home.HomeViewModel", "com.evtatec.businesslogic.viewmodels.hub.HubViewModel", "com.evtatec.businesslogic.viewmodels.imageDetail.ImageDetailViewModel", "com.evtatec.businesslogic.viewmodels.MainViewModel", "com.evtatec.businesslogic.viewmodels.map.MapViewModel", "com.evtatec.businesslogic.viewmodels.wishlist.MyWishlistViewModel", "com.pridatra.businesslogic.viewmodels.order.OrderDetailViewModel", "com.evtatec.businesslogic.viewmodels.order.OrderViewModel", "com.evtatec.businesslogic.viewmodels.permission.PermissionViewModel", "com.evtatec.businesslogic.viewmodels.productDetail.ProductDetailViewModel", "com.evtatec.businesslogic.viewmodels.rating.RatingViewModel", "com.evtatec.businesslogic.viewmodels.search.SearchViewModel", "com.evtatec.businesslogic.viewmodels.currency.SelectCurrencyViewModel", "com.evtatec.businesslogic.viewmodels.splash.SplashViewModel", "com.evtatec.businesslogic.viewmodels.store.StoreViewModel", "com.evtatec.businesslogic.viewmodels.videoPlayer.VideoPlayerViewModel", "com.evtatec.businesslogic.viewmodels.rating.WriteReviewViewModel");
    }
}
