package com.revenuecat.purchases.ui.revenuecatui;

import Zg.F_2;
import Zg.x_2;

import com.revenuecat.purchases.UiConfig;

public final class PaywallOptionsKt {
    /**
     * Builds a UiConfig with the same x_2.b value in every slot of the app and variable configs;
     * the fourth argument stays null.
     */
    public static final UiConfig emptyUiConfig() {
        final Object uiConfigCompanion = UiConfig.Companion;
        final Object appConfigCompanion = UiConfig.AppConfig.Companion;
        F_2.H();
        final x_2 empty = x_2.b;
        F_2.H();
        final UiConfig.AppConfig appConfig = new UiConfig.AppConfig(empty, empty);
        F_2.H();
        final Object variableConfigCompanion = UiConfig.VariableConfig.Companion;
        F_2.H();
        F_2.H();
        final UiConfig.VariableConfig variableConfig = new UiConfig.VariableConfig(empty, empty);
        return new UiConfig(appConfig, empty, variableConfig, null, 8, null);
    }
}
