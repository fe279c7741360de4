/*
 * Plays three roles: a component factory returning the installations registrar's result, a feature
 * callback that loads EventFilter, and a Storefront media selection. The callback enables
 * EventFilter only when it has names or rules. The selection writes inline fragments for
 * MediaImage, Video and ExternalVideo into one shared StringBuilder, and each fragment's closing
 * brace is appended by hand.
 */
package app.account;

import com.shopify.buy3.Storefront;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import events.EventFilter;
import features.FeatureManager;
import java.util.HashMap;
import java.util.HashSet;
import media.VideoPreviewImageDefinition;
import safety.CrashGuard;

public final class MediaImageSchemaWriter implements Storefront.MediaQueryDefinition, FeatureManager.Callback, ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return FirebaseInstallationsRegistrar.a(container);
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            EventFilter eventFilter = EventFilter.INSTANCE;
            if (CrashGuard.isBlocked(EventFilter.class)) {
                return;
            }
            try {
                // load runs first so that the checks below read the loaded names and rules.
                EventFilter.INSTANCE.load();
                HashSet<String> hashSet = EventFilter.names;
                // EventFilter is enabled if either collection is non-empty. For example, empty
                // names with one rule still sets enabled to true; only both null or empty sets it
                // to false.
                if (hashSet == null || hashSet.isEmpty()) {
                    HashMap hashMap = EventFilter.rules;
                    if (hashMap == null || hashMap.isEmpty()) {
                        EventFilter.enabled = false;
                        return;
                    }
                }
                EventFilter.enabled = true;
            } catch (Throwable throwable) {
                CrashGuard.handleThrowable(EventFilter.class, throwable);
            }
        }
    }

    @Override
    public final void define(Storefront.MediaQuery mediaQuery) {
        mediaQuery.inlineFragment("MediaImage");
        StringBuilder sb = mediaQuery.builder;
        // The MediaImage image uses StoryType's definition, which asks for url at maxWidth 500.
        // The brace appended next closes the MediaImage fragment.
        new Storefront.MediaImageQuery(sb).image(new StoryType());
        sb.append('}');
        mediaQuery.inlineFragment("Video");
        Storefront.VideoQuery videoQuery = new Storefront.VideoQuery(sb);
        videoQuery.previewImage(new VideoPreviewImageDefinition());
        videoQuery.startField("sources");
        // sources selects only url. The two braces that follow close sources and then the Video
        // fragment.
        sb.append('{');
        new Storefront.VideoSourceQuery(sb).url();
        sb.append('}');
        sb.append('}');
        mediaQuery.inlineFragment("ExternalVideo");
        Storefront.ExternalVideoQuery externalVideoQuery = new Storefront.ExternalVideoQuery(sb);
        externalVideoQuery.startField("embedUrl");
        externalVideoQuery.previewImage(new ScheduledExecutorFactory());
        sb.append('}');
    }
}
