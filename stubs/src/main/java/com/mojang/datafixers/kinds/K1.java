// Stand-in for the host interface com.mojang.datafixers.kinds.K1: marker for a type constructor.
package com.mojang.datafixers.kinds;

public interface K1 {
}
