/*
 * Wraps one byte array in a Serializable holder; its bytes are never interpreted here.
 */
package com.zenvedor.snowfalllivewallpaper.decoders

import java.io.Serializable

class PacketSnow(val s: ByteArray) : Serializable
