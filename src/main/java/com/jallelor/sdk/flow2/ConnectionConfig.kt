package com.jallelor.sdk.flow2

/** The SDK's session options. */
class ConnectionConfig {
    /** The camera options: which way the camera faces. */
    class Config(val facing: Facing)

    enum class Facing { FRONT, BACK }

    /** The options that decide how the capture is processed. */
    class ResultStatus(val filter: Filter, val exteriorEffectsDisabled: Boolean)

    /** The effect drawn over the preview. */
    sealed class Filter {
        object None : Filter()
        data class Custom(val type: FilterType) : Filter()
    }

    enum class FilterType { BLUR }
}
