/*
 * Holds fixed lookup tables that map camera setting values to integer codes: facing, white balance
 * and flash. The static initializer fills each map once, when the class loads. findKeyByValue
 * reverses a lookup by scanning the keys.
 */
package camera.settings;

import Uc.c_2;
import Uc.e_2;
import Uc.h_2;
import Uc.m_2;

import java.util.HashMap;
import java.util.Set;

public final class CameraMappings {
    public static final HashMap<c_2, Integer> flashMap;
    public static CameraMappings instance;
    public static final HashMap<e_2, Integer> facingMap = new HashMap<>();
    public static final HashMap<m_2, Integer> whiteBalanceMap = new HashMap<>();

    static {
        // BACK maps to 1 and FRONT to 0, and the boxed 1 is shared with AUTO white balance.
        HashMap<e_2, Integer> hashMap = facingMap;
        e_2 backFacing = e_2.BACK;
        Integer num = 1;
        hashMap.put(backFacing, num);
        hashMap.put(e_2.FRONT, 0);
        whiteBalanceMap.put(m_2.AUTO, num);
        whiteBalanceMap.put(m_2.CLOUDY, 6);
        whiteBalanceMap.put(m_2.DAYLIGHT, 5);
        whiteBalanceMap.put(m_2.FLUORESCENT, 3);
        whiteBalanceMap.put(m_2.INCANDESCENT, 2);
        // Flash has two entries: OFF maps to 0 and ON to 18.
        HashMap<c_2, Integer> hashMap2 = new HashMap<>();
        flashMap = hashMap2;
        hashMap2.put(h_2.OFF, 0);
        hashMap2.put(h_2.ON, 18);
    }

    /**
     * Performs a linear search over the keys and returns the first key whose value equals num, or
     * null when none matches. For example, passing flashMap and 18 returns ON. num must be
     * non-null, because equals is called on it. Keys are cast to c_2 as they are read.
     */
    public static c_2 findKeyByValue(HashMap hashMap, Integer num) {
        for (c_2 key : (Set<c_2>) hashMap.keySet()) {
            if (num.equals(hashMap.get(key))) {
                return key;
            }
        }
        return null;
    }
}
