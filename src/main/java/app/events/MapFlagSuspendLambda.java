package app.events;

import Yg.A_2;
import Yg.k_2;
import ch.d_2;
import dh.a_2;
import eh.j_2;
import mh.o;

import java.util.Map;

/**
 * Three-argument callback that pairs a map with a flag. Kind does not change the result: every
 * branch returns a k_2 holding the map and the flag.
 */
public final class MapFlagSuspendLambda extends j_2 implements o {
    public Map map;
    public boolean flag;
    public final int kind;

    public MapFlagSuspendLambda(int i, d_2 continuation, int i2) {
        super(i, continuation);
        this.kind = i2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Map map;
        boolean booleanValue;
        switch (this.kind) {
            case 0:
                map = (Map) p1;
                booleanValue = ((Boolean) p2).booleanValue();
                MapFlagSuspendLambda lambda = new MapFlagSuspendLambda(3, (d_2) p3, 0);
                lambda.map = (Map) map;
                lambda.flag = booleanValue;
                return lambda.invokeSuspend(A_2.a);
            case 1:
                map = (Map) p1;
                booleanValue = ((Boolean) p2).booleanValue();
                MapFlagSuspendLambda lambda2 = new MapFlagSuspendLambda(3, (d_2) p3, 1);
                lambda2.map = (Map) map;
                lambda2.flag = booleanValue;
                return lambda2.invokeSuspend(A_2.a);
            default:
                map = (Map) p1;
                booleanValue = ((Boolean) p2).booleanValue();
                MapFlagSuspendLambda lambda3 = new MapFlagSuspendLambda(3, (d_2) p3, 2);
                lambda3.map = (Map) map;
                lambda3.flag = booleanValue;
                return lambda3.invokeSuspend(A_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                Map map = this.map;
                boolean flag = this.flag;
                a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
                nh.a_2.U(obj);
                return new k_2(map, flag ? Boolean.TRUE : Boolean.FALSE);
            case 1:
                Map map2 = this.map;
                boolean flag2 = this.flag;
                a_2 coroutineSingletons2 = a_2.COROUTINE_SUSPENDED;
                nh.a_2.U(obj);
                return new k_2(map2, flag2 ? Boolean.TRUE : Boolean.FALSE);
            default:
                Map map3 = this.map;
                boolean flag3 = this.flag;
                a_2 coroutineSingletons3 = a_2.COROUTINE_SUSPENDED;
                nh.a_2.U(obj);
                return new k_2(map3, flag3 ? Boolean.TRUE : Boolean.FALSE);
        }
    }
}
