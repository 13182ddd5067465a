/*
 * Lookup from Proxy.Type ordinal to a switch case number: DIRECT gives 1 and HTTP gives 2.
 */
package http;

import java.net.Proxy;

/**
 * Maps proxy types to switch case numbers.
 */
public abstract class ProxyTypeMapping {
    public static final int[] $SwitchMap$java$net$Proxy$Type;

    static {
        // Sized to every Proxy.Type, so any type not set below reads as 0.
        int[] map = new int[Proxy.Type.values().length];
        map[Proxy.Type.DIRECT.ordinal()] = 1;
        map[Proxy.Type.HTTP.ordinal()] = 2;
        $SwitchMap$java$net$Proxy$Type = map;
    }
}
