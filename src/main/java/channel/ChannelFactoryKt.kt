package channel

/**
 * Base of the share screen's requests (app/share: BackPressed, ShareRequested, LoadDocument, ...), which the screen
 * hands to its view model.
 */
abstract class ChannelFactoryKt
