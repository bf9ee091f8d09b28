// Stand-in for DataFixerUpper's MapCodec, so the mod runs without the game.
package com.mojang.serialization;

import java.util.function.Supplier;

// The stand-in decodes no data through codecs: a block's codec is only handed back to the game.
public final class MapCodec<A> {
    private MapCodec() {
    }

    public static <A> MapCodec<A> unit(Supplier<A> supplier) {
        return new MapCodec<>();
    }
}
