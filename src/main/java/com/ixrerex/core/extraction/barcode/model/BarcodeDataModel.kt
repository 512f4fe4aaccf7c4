/*
 * Mutable list of barcodes; toString shows each one in its toJson form.
 */
package com.ixrerex.core.extraction.barcode.model

/**
 * The barcodes that an extraction has read, each once.
 */
class BarcodeDataModel {
    val barcodes: MutableList<Barcode> = mutableListOf()

    override fun toString() = "BarcodeDataModel(barcodes=${barcodes.map { it.toJson() }})"
}
