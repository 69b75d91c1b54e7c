/*
 * Pairs an integer id with nullable instructions that can be replaced later.
 */
package com.zenvedor.snowfalllivewallpaper.decoders

class DataEnsemble(
    val id: Int,
    var instructions: InstructionsPojo?,
)
