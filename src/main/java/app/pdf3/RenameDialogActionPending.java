/*
 * Stores the arguments of one TikTok app-event log call (logger, event, event type, name, JSON
 * properties, an extra string and a flag) in untyped fields and passes them to TTAppEventLogger.h
 * when logAppEvent runs; the constructor sets variant to 2.
 */
package app.pdf3;

import com.tiktok.appevents.TTAppEvent;
import com.tiktok.appevents.TTAppEventLogger;

import org.json.JSONObject;

/** The TikTok event variant (2) of {@link RenameDialogAction}; it moves back there when the SDK's logger member comes in. */
final class RenameDialogActionPending {
    /**
     * Field names don't match their contents: owner holds the logger, source the event, holder the
     * event type and callback the properties, and logAppEvent casts each one back.
     */
    public final  Object owner;
    public final  Object extra;
    public final  boolean flag;
    public final  Object source;
    public final  Object callback;
    public final  Object holder;
    public final  String name;
    public final  int variant;

    void logAppEvent() {
        TTAppEventLogger.h((TTAppEventLogger)this.owner, (TTAppEvent)this.source, (TTAppEvent.TTAppEventType)this.holder, this.name, (JSONObject)this.callback, (String)this.extra, this.flag);
    }
    public RenameDialogActionPending(TTAppEventLogger logger, TTAppEvent event, TTAppEvent.TTAppEventType eventType, String name, JSONObject properties, String extra, boolean flag) {
        this.variant = 2;
        this.owner = logger;
        this.source = event;
        this.flag = flag;
        this.callback = properties;
        this.holder = eventType;
        this.name = name;
        this.extra = extra;
    }
}
