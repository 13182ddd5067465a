/*
 * A transformation whose a method returns the given resource unchanged, ignoring the context and
 * requested size. It writes nothing to the digest.
 */
package app.transform;

import android.content.Context;

import g4.m_2;

import app.common.y_2;

import java.security.MessageDigest;

/** Transformation that hands the resource back unchanged. */
public final class IdentityTransform implements m_2 {
    /**
     * One shared instance is enough, since the class holds no state.
     */
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    @Override
    public y_2 a(Context context, y_2 resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void b(MessageDigest messageDigest) {
    }
}
