/*
 * Pairs each face-engine error kind with one exception class name. Every name is distinct, so a
 * name selects at most one kind.
 */
package ixrerex.jallelor

/**
 * Kinds of face-engine errors, each named after the engine's exception class.
 */
enum class JallelorErrorKind(val exceptionName: String) {
    CAMERA("CameraException"),
    NETWORK("NetworkException"),
    UNEXPECTED_ERROR("UnexpectedErrorException"),
    INVALID_OPTIONS("InvalidOptionsException"),
    PROCESSING("ProcessingException"),
    ENCODER("EncoderException"),
    SDK("SdkException"),
    GENERIC("JalleLorException")
}
