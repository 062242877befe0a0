/*
 * Holds the permission name string used for C2D messaging.
 */
package com.game.n64maker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="dev.game.test.permission.C2D_MESSAGE";
    }
}
