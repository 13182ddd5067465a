/*
 * Builds a UiConfig whose maps are all empty. The app config and the variable config each get two
 * empty maps, the second UiConfig argument is also empty, and the fourth is null.
 */
package com.revenuecat.purchases.ui.revenuecatui;

import kotlin.collections.MapsKt;
import kotlin.collections.EmptyMap;

import com.revenuecat.purchases.UiConfig;

public final class PaywallOptionsKt {
    public static final UiConfig emptyUiConfig() {
        final Object uiConfigCompanion = UiConfig.Companion;
        final Object appConfigCompanion = UiConfig.AppConfig.Companion;
        MapsKt.emptyMap();
        // The one EmptyMap instance is reused for all five map arguments below.
        final EmptyMap empty = EmptyMap.INSTANCE;
        MapsKt.emptyMap();
        final UiConfig.AppConfig appConfig = new UiConfig.AppConfig(empty, empty);
        MapsKt.emptyMap();
        final Object variableConfigCompanion = UiConfig.VariableConfig.Companion;
        MapsKt.emptyMap();
        MapsKt.emptyMap();
        final UiConfig.VariableConfig variableConfig = new UiConfig.VariableConfig(empty, empty);
        return new UiConfig(appConfig, empty, variableConfig, null, 8, null);
    }
}
