package app.newfeature

/**
 * How often Home's new-feature banner shows, from the remote "new_feature_visibility" mode:
 * 0 OFF, 1 COUNTER_1, 2 COUNTER_2, -2 EVERY_2_HOURS, anything else EVERY_VISIT
 * (NewFeatureConfigManager.parseConfig).
 */
enum class ShowFrequency {
    OFF,
    COUNTER_1,
    COUNTER_2,
    EVERY_2_HOURS,
    EVERY_VISIT
}
