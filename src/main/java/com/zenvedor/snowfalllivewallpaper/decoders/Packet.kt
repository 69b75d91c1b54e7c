/*
 * Bundles two byte arrays into a Serializable object; nothing here reads their contents.
 */
package com.zenvedor.snowfalllivewallpaper.decoders

import java.io.Serializable

class Packet(
    val p: ByteArray,
    val l: ByteArray,
): Serializable
