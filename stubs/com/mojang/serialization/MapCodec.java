// Stand-in for DataFixerUpper's MapCodec, so the mod runs without the game.
package com.mojang.serialization;

import java.util.function.Supplier;

// The stand-in stores no data through codecs: a block codec just makes the block again.
public final class MapCodec<A> {
    private final Supplier<A> supplier;

    private MapCodec(Supplier<A> supplier) {
        this.supplier = supplier;
    }

    public static <A> MapCodec<A> unit(Supplier<A> supplier) {
        return new MapCodec<>(supplier);
    }

    // Host: the value the codec decodes to.
    public A decode() {
        return supplier.get();
    }
}
