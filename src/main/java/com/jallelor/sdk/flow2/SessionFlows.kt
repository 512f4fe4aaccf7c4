/*
 * Holds the state flows and event flows that the capture components share, behind the FlowProvider
 * interface. Each StateFlow keeps only its latest value, and each SharedFlow keeps a small
 * drop-oldest buffer. Every getter first advances one of two counters in the companion object by a
 * fixed offset modulo 128. Many getters then test the parity of the new value and throw
 * NullPointerException or ArithmeticException instead of returning the flow. Because the counters
 * are shared by every instance, whether a read succeeds depends on the exact order of all earlier
 * accessor calls and of reset.
 */
package com.jallelor.sdk.flow2

import com.jallelor.sdk.crop.FlowProvider
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the state flows and event flows shared between the capture components.
 */
class SessionFlows(outerFlow: MutableStateFlow<Any?>) : FlowProvider {

    /**
     * This flow is supplied by the caller, and the getter returns that same instance; every other
     * flow here is created once per SessionFlows.
     */
    override val outerFlow: MutableStateFlow<Any?> = outerFlow
        get() {
            val i = pendingIndex
            val i1 = i and 1
            val i2 = (i xor 1) or i1
            // Because (a and b) + (a or b) equals a + b, i3 is pendingIndex + 1. From the initial
            // pendingIndex 0 it gives resultIndex 1, which is odd, so the read returns; any odd
            // pendingIndex makes the sum even and the read throws.
            val i3 = (i1 and i2) + (i2 or i1)
            resultIndex = i3 % 128
            if (i3 % 2 == 0) throw NullPointerException()
            return field
        }

    override val frameFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = pendingIndex
            // Twice (i or 79) minus (i xor 79) equals i + 79, so this read returns only when
            // pendingIndex is even.
            val i1 = ((i or 0x4f) shl 1) - ((i.inv() and 0x4f) or (i and 0x4f.inv()))
            resultIndex = i1 % 128
            if (i1 % 2 == 0) throw NullPointerException()
            return field
        }

    override val sensorFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            var i = resultIndex
            // (-1 shl 1) is -2 and x.inv() is -x - 1, so this is resultIndex + 23. The initial
            // resultIndex 1 gives 24, which passes the check.
            val i1 = (-1 shl 1) - (i + 24).inv()
            pendingIndex = i1 % 128
            val flow = field
            if (i1 % 2 != 0) throw ArithmeticException("/ by zero")
            // The second step, resultIndex + 57, has the same parity as the first, so an odd
            // resultIndex passes both checks: for example, 1 leaves pendingIndex at 58.
            i += 57
            pendingIndex = i % 128
            if (i % 2 != 0) throw NullPointerException()
            return flow
        }

    override val tokenFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = pendingIndex
            val i1 = i and 5
            val i2 = (i or 5) and i1.inv()
            val i3 = i1 shl 1
            // i2 is i xor 5 and i3 is twice (i and 5), so i4 is pendingIndex + 5; with
            // pendingIndex 0 it gives 5, which is odd, and the read returns.
            val i4 = (i2 and i3) + (i2 or i3)
            resultIndex = i4 % 128
            if (i4 % 2 == 0) throw NullPointerException()
            return field
        }

    override val eventFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            var i = resultIndex
            // The inner expression is i + 60, and the outer step makes it i + 59. An even
            // resultIndex throws here, while an odd one also passes the i + 105 check below.
            val i1 = (-1 shl 1) - (((i or 0x3c) shl 1) - (i xor 0x3c)).inv()
            pendingIndex = i1 % 128
            if (i1 % 2 != 0) throw NullPointerException()
            val flow = field
            i += 105
            pendingIndex = i % 128
            if (i % 2 != 0) throw NullPointerException()
            return flow
        }

    override val errorFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = pendingIndex
            val i1 = (i and 0x2b.inv()) or (i.inv() and 0x2b)
            val i2 = (i and 0x2b) shl 1
            // i3 is pendingIndex + 43. The later i5 reduces to pendingIndex + 55, which has the
            // same parity, so an even pendingIndex passes both checks.
            val i3 = (i1 and i2) + (i1 or i2)
            resultIndex = i3 % 128
            if (i3 % 2 == 0) throw NullPointerException()
            val flow = field
            val i4 = i and 0x37
            val i5 = ((((i xor 0x37) or i4) shl 1) - (-((i or 0x37) and i4.inv())).inv()) - 1
            resultIndex = i5 % 128
            if (i5 % 2 == 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val progressFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = i and 0x5d
            // This works out to resultIndex + 93, then resultIndex + 51. There is no parity check,
            // so this getter never throws; resultIndex 1 leaves pendingIndex at 52.
            val i2 = (((i xor 0x5d) or i1) shl 1) - (i1.inv() and (i or 0x5d))
            pendingIndex = i2 % 128
            val flow = field
            val i4 = i + 51
            pendingIndex = i4 % 128
            return flow
        }

    override val statusFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = pendingIndex
            // This is pendingIndex + 115; an odd pendingIndex makes it even and the read throws.
            val i1 = (i xor 0x73) + ((i and 0x73) shl 1)
            resultIndex = i1 % 128
            if (i1 % 2 == 0) throw NullPointerException()
            return field
        }

    override val stageFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = i xor 0xb
            val i2 = ((i and 0xb) or i1) shl 1
            val i3 = -i1
            // i4 is 2·(i or 11) − (i xor 11), which is resultIndex + 11. The field is read first,
            // but an odd sum still throws ArithmeticException instead of returning.
            val i4 = (i2 and i3) + (i2 or i3)
            pendingIndex = i4 % 128
            val flow = field
            if (i4 % 2 != 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val resultFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = (i xor 0x3d) + ((i and 0x3d) shl 1)
            pendingIndex = i1 % 128
            val flow = field
            // This overwrites the resultIndex + 61 written just above with resultIndex + 89, and
            // only this sum is checked: resultIndex 1 gives pendingIndex 90 and the read returns.
            val i3 = (i and 0x59) + (i or 0x59)
            pendingIndex = i3 % 128
            if (i3 % 2 != 0) throw NullPointerException()
            return flow
        }

    override val qualityFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = i and 0x21
            val i2 = (i xor 0x21) or i1
            val i3 = (i1 xor i2) + ((i1 and i2) shl 1)
            pendingIndex = i3 % 128
            if (i3 % 2 != 0) throw NullPointerException()
            val flow = field
            val i4 = (i and 0x66) + (i or 0x66)
            // i4.inv() + 2·i4 equals i4 − 1, so i5 is resultIndex + 101, which has the same parity
            // as i3 = resultIndex + 33. For example, resultIndex 1 gives 34, then 102.
            val i5 = i4.inv() + (i4 shl 1)
            pendingIndex = i5 % 128
            if (i5 % 2 != 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val faceFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = (i or 0x41) shl 1
            val i2 = -(i xor 0x41)
            val i3 = (i1 and i2) + (i1 or i2)
            pendingIndex = i3 % 128
            val flow = field
            // Both steps, resultIndex + 65 and then resultIndex + 53, are unchecked, so this
            // getter only moves pendingIndex.
            val i5 = ((i or 0x35) shl 1) - (i xor 0x35)
            pendingIndex = i5 % 128
            return flow
        }

    override val livenessFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = pendingIndex
            val i1 = i xor 0x31
            val i2 = (i and 0x31) shl 1
            val i3 = (i1 and i2) + (i1 or i2)
            resultIndex = i3 % 128
            val flow = field
            val i5 = i and 0x5d
            val i6 = ((i xor 0x5d) or i5) shl 1
            val i7 = -((i or 0x5d) and i5.inv())
            // resultIndex is first set to pendingIndex + 49, then replaced by pendingIndex + 93.
            // The read throws when that sum is even, so only an even pendingIndex returns the
            // flow.
            val i8 = (i6 and i7) + (i7 or i6)
            resultIndex = i8 % 128
            if (i8 % 2 == 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val outcomeFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = pendingIndex
            // This is pendingIndex + 13; an odd pendingIndex throws.
            val i1 = (i xor 0xd) + ((i and 0xd) shl 1)
            resultIndex = i1 % 128
            if (i1 % 2 == 0) throw NullPointerException()
            return field
        }

    override val cameraFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = ((i and 0x5f.inv()) or (i.inv() and 0x5f)) - ((i and 0x5f) shl 1).inv() - 1
            val i2 = i1 % 128
            pendingIndex = i2
            val flow = field
            val i4 = i2 and 0x4d
            // i2 is (resultIndex + 95) mod 128, and i5 is i2 + 77. For example, resultIndex 1
            // gives pendingIndex 96, then 173 → resultIndex 45; 173 is odd, so the read returns.
            val i5 = ((i2 or 0x4d) and i4.inv()) + (i4 shl 1)
            resultIndex = i5 % 128
            if (i5 % 2 == 0) throw NullPointerException()
            return flow
        }

    override val cancelFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            // This equals pendingIndex + 9, using the same −2 − (x).inv() = x − 1 step as
            // sensorFlow.
            val i = (-1 shl 1) - (pendingIndex + 10).inv()
            resultIndex = i % 128
            if (i % 2 == 0) throw NullPointerException()
            return field
        }

    override val timeoutFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            val i = resultIndex
            val i1 = (-1 shl 1) - ((i xor 0xa) + ((i and 0xa) shl 1)).inv()
            val i2 = i1 % 128
            pendingIndex = i2
            val flow = field
            val i4 = i2 and 0x57
            val i5 = (i2 xor 0x57) or i4
            // pendingIndex becomes (resultIndex + 9) mod 128, and i6 is that value + 87. For
            // example, resultIndex 1 gives pendingIndex 10, then resultIndex 97, which is odd, so
            // the read returns.
            val i6 = ((i4 or i5) shl 1) - (i5 xor i4)
            resultIndex = i6 % 128
            if (i6 % 2 == 0) throw ArithmeticException("/ by zero")
            return flow
        }

    /**
     * This is the only non-null String state flow; its getter still steps the counters like the
     * others.
     */
    override val messageFlow: MutableStateFlow<String> = MutableStateFlow("")
        get() {
            val i = pendingIndex
            val i1 = (i xor 0x15) + ((i and 0x15) shl 1)
            resultIndex = i1 % 128
            val flow = field
            if (i1 % 2 == 0) throw ArithmeticException("/ by zero")
            val i2 = i xor 7
            val i3 = (i and 7) shl 1
            // resultIndex is overwritten with pendingIndex + 7, which has the same parity as the
            // pendingIndex + 21 that was checked above.
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            resultIndex = i4 % 128
            return flow
        }

    override val durationFlow: MutableStateFlow<Long> = MutableStateFlow(10000L)
        get() {
            val i = resultIndex
            // This is resultIndex + 67; it is replaced below by resultIndex + 45, and only that
            // second sum is checked, so an even resultIndex returns.
            val i1 = (i xor 0x43) - ((i and 0x43) shl 1).inv() - 1
            pendingIndex = i1 % 128
            val flow = field
            val i3 = (i and 0x2d.inv()) or (i.inv() and 0x2d)
            val i4 = (i and 0x2d) shl 1
            val i5 = (i3 xor i4) + ((i4 and i3) shl 1)
            pendingIndex = i5 % 128
            if (i5 % 2 != 0) throw NullPointerException()
            return flow
        }

    /**
     * This holds a SetState wrapper, which starts around an empty set.
     */
    override val configFlow: MutableStateFlow<SetState> = MutableStateFlow(SetState(emptySet()))
        get() {
            val i = resultIndex
            val i1 = (-1 shl 1) - (((i or 0x26) shl 1) - (i xor 0x26)).inv()
            val i2 = i1 % 128
            pendingIndex = i2
            val flow = field
            // pendingIndex is (resultIndex + 37) mod 128, and i4 adds 41 more. For example,
            // resultIndex 1 gives 38, then 79, which is odd, so the read returns.
            val i4 = (-1 shl 1) - (i2 + 42).inv()
            resultIndex = i4 % 128
            if (i4 % 2 == 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val overlayFlow: MutableStateFlow<Any?> = MutableStateFlow(null)
        get() {
            // This is pendingIndex + 93; the field is read first, but an even sum throws
            // ArithmeticException.
            val i = pendingIndex + 93
            resultIndex = i % 128
            val flow = field
            if (i % 2 == 0) throw ArithmeticException("/ by zero")
            return flow
        }

    /**
     * The arguments are replay 0 and extra buffer 1 with DROP_OLDEST, so tryEmit never suspends.
     * An emission with no active subscriber is lost, and a late subscriber sees none of the past
     * values.
     */
    override val startEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = i and 0x4d
            val i2 = (i xor 0x4d) or i1
            // This sum is pendingIndex + 77, since (a and b) + (a or b) = a + b.
            val i3 = (i1 and i2) + (i2 or i1)
            resultIndex = i3 % 128
            if (i3 % 2 == 0) throw NullPointerException()
            return field
        }

    override val stopEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = i xor 0x11
            val i2 = (i and 0x11) shl 1
            val i3 = (i1 and i2) + (i2 or i1)
            // i3 is resultIndex + 17, and i9 is that value reduced mod 128 plus 1. There is no
            // check, so stopEvents never throws.
            val i4 = i3 % 128
            pendingIndex = i4
            val flow = field
            val i6 = i4 and 1
            val i7 = (i4 or 1) and i6.inv()
            val i8 = i6 shl 1
            val i9 = (i7 and i8) + (i7 or i8)
            resultIndex = i9 % 128
            return flow
        }

    override val retryEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = i and 0x5d
            val i2 = i1 + ((i xor 0x5d) or i1)
            val i3 = i2 % 128
            resultIndex = i3
            val flow = field
            val i5 = i3 and 3
            val i6 = (i3 xor 3) or i5
            // resultIndex is (pendingIndex + 93) mod 128, and i7 adds 3; an odd i7 throws.
            val i7 = (i5 and i6) + (i6 or i5)
            pendingIndex = i7 % 128
            if (i7 % 2 != 0) throw NullPointerException()
            return flow
        }

    /**
     * The extra buffer of 10 lets a slow subscriber fall up to ten emissions behind before the
     * oldest ones are dropped.
     */
    override val frameEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 10, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = (i and 0x2f) + (i or 0x2f)
            val i2 = i1 % 128
            pendingIndex = i2
            val flow = field
            // This reduces to i2 + 51, where i2 is (resultIndex + 47) mod 128; the (x).inv() − 1
            // terms cancel as in errorFlow.
            val i4 = ((((i2 xor 0x33) or (i2 and 0x33)) shl 1) -
                (-((i2.inv() and 0x33) or (i2 and 0x33.inv()))).inv()) - 1
            resultIndex = i4 % 128
            if (i4 % 2 == 0) throw NullPointerException()
            return flow
        }

    override val lightingEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 36, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = (i and 0x69.inv()) or (i.inv() and 0x69)
            val i2 = (i and 0x69) shl 1
            val i3 = (i1 and i2) + (i2 or i1)
            val i4 = i3 % 128
            resultIndex = i4
            val flow = field
            val i6 = i4 and 0x51
            // The steps are pendingIndex + 105 and then + 81, with no check, so lightingEvents
            // never throws.
            val i7 = ((i4 or 0x51) and i6.inv()) - (i6 shl 1).inv() - 1
            pendingIndex = i7 % 128
            return flow
        }

    override val audioEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex + 41
            val i1 = i % 128
            resultIndex = i1
            val flow = field
            val i3 = i1 and 0x51
            val i4 = (i1 xor 0x51) or i3
            // resultIndex is (pendingIndex + 41) mod 128, and i5 adds 81; an odd i5 throws.
            val i5 = (i3 xor i4) + ((i4 and i3) shl 1)
            pendingIndex = i5 % 128
            if (i5 % 2 != 0) throw NullPointerException()
            return flow
        }

    override val logEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 36, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = i xor 0x63
            val i2 = (i and 0x63) shl 1
            val i3 = ((i1 or i2) shl 1) - (i1 xor i2)
            pendingIndex = i3 % 128
            val flow = field
            val i5 = i and 7
            val i6 = i or 7
            // The i + 99 written above is overwritten by resultIndex + 7, and neither value is
            // checked.
            val i7 = (i5 and i6) + (i6 or i5)
            pendingIndex = i7 % 128
            return flow
        }

    override val motionEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 36, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex + 85
            val i1 = i % 128
            pendingIndex = i1
            val flow = field
            val i3 = (i1 or 0x4b) shl 1
            val i4 = -((i1.inv() and 0x4b) or (i1 and 0x4b.inv()))
            // i5 is i1 + 75. For example, resultIndex 1 gives pendingIndex 86, then 161 →
            // resultIndex 33; 161 is odd, so the read returns.
            val i5 = ((i3 or i4) shl 1) - (i4 xor i3)
            resultIndex = i5 % 128
            if (i5 % 2 == 0) throw NullPointerException()
            return flow
        }

    override val hintEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = ((i or 0x35) shl 1) - (i xor 0x35)
            resultIndex = i1 % 128
            // This checks pendingIndex + 53 before reading the field; resultIndex is then replaced
            // by pendingIndex + 89.
            if (i1 % 2 == 0) throw NullPointerException()
            val flow = field
            val i2 = i and 0x59
            val i3 = (i or 0x59) and i2.inv()
            val i4 = i2 shl 1
            val i5 = (i3 xor i4) + ((i3 and i4) shl 1)
            resultIndex = i5 % 128
            return flow
        }

    override val scoreEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = (i xor 0x38) + ((i and 0x38) shl 1)
            // i1.inv() + 2·i1 equals i1 − 1, so i2 is pendingIndex + 55. pendingIndex then becomes
            // that value reduced mod 128 plus 121, unchecked.
            val i2 = i1.inv() + (i1 shl 1)
            val i3 = i2 % 128
            resultIndex = i3
            val flow = field
            val i5 = (((i3 xor 0x79) or (i3 and 0x79)) shl 1) - ((i3.inv() and 0x79) or (i3 and 0x79.inv()))
            pendingIndex = i5 % 128
            return flow
        }

    override val warningEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = i and 0x7d
            // This is pendingIndex + 125; the field is read first, but an even sum throws.
            val i2 = i1 + ((i xor 0x7d) or i1)
            resultIndex = i2 % 128
            val flow = field
            if (i2 % 2 == 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val pauseEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = i and 0xb
            val i2 = (i xor 0xb) or i1
            val i3 = (i1 xor i2) + ((i1 and i2) shl 1)
            pendingIndex = i3 % 128
            val flow = field
            // This replaces resultIndex + 11 with resultIndex + 76 − 1 = resultIndex + 77, and
            // throws when that is odd.
            val i5 = (i xor 0x4e) + ((i and 0x4e) shl 1) - 1
            pendingIndex = i5 % 128
            if (i5 % 2 != 0) throw NullPointerException()
            return flow
        }

    override val resumeEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex + 101
            val i1 = i % 128
            resultIndex = i1
            // The parity is taken from the unreduced pendingIndex + 101; it is the same parity as
            // i1, because 128 is even.
            if (i % 2 == 0) throw NullPointerException()
            val flow = field
            val i2 = i1 xor 0x37
            val i3 = (i1 and 0x37) shl 1
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            pendingIndex = i4 % 128
            return flow
        }

    override val calibrationEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = i and 0x1b
            val i2 = (i xor 0x1b) or i1
            val i3 = (i1 xor i2) + ((i2 and i1) shl 1)
            val i4 = i3 % 128
            pendingIndex = i4
            val flow = field
            val i6 = i4 and 5
            // i4 is (resultIndex + 27) mod 128, and i7 is i4 + 5; an even i7 throws.
            val i7 = i6 + ((i4 xor 5) or i6)
            resultIndex = i7 % 128
            if (i7 % 2 == 0) throw NullPointerException()
            return flow
        }

    override val completionEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex + 63
            pendingIndex = i % 128
            // This is resultIndex + 63, so only an even resultIndex returns the flow.
            if (i % 2 != 0) throw NullPointerException()
            return field
        }

    override val timerEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex + 59
            val i1 = i % 128
            resultIndex = i1
            val flow = field
            val i3 = (i1 xor 0xb) + ((i1 and 0xb) shl 1)
            pendingIndex = i3 % 128
            // i1 is (pendingIndex + 59) mod 128, and i3 is i1 + 11; the field is already read when
            // an odd i3 throws.
            if (i3 % 2 != 0) throw ArithmeticException("/ by zero")
            return flow
        }

    override val abortEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 10, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = i and 0x19
            val i2 = i1.inv() and (i or 0x19)
            val i3 = i1 shl 1
            val i4 = ((i2 or i3) shl 1) - (i3 xor i2)
            resultIndex = i4 % 128
            val flow = field
            val i6 = i and 0x29
            // resultIndex is set to pendingIndex + 25 and then overwritten with pendingIndex + 41;
            // neither is checked.
            val i7 = ((((i xor 0x29) or i6) shl 1) - (-((i or 0x29) and i6.inv())).inv()) - 1
            resultIndex = i7 % 128
            return flow
        }

    override val navigationEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = i and 0x5d
            val i2 = (i xor 0x5d) or i1
            val i3 = (i1 and i2) + (i2 or i1)
            val i4 = i3 % 128
            resultIndex = i4
            val flow = field
            // resultIndex is (pendingIndex + 93) mod 128, and pendingIndex becomes that value +
            // 21; an odd result throws.
            val i6 = ((i4 and 0x15.inv()) or (i4.inv() and 0x15)) + ((i4 and 0x15) shl 1)
            pendingIndex = i6 % 128
            if (i6 % 2 != 0) throw NullPointerException()
            return flow
        }

    override val uploadEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = i and 0x17
            val i2 = ((i xor 0x17) or i1) shl 1
            val i3 = -(i1.inv() and (i or 0x17))
            // i4 is resultIndex + 23, checked before the field is read. The later i7 = resultIndex
            // + 3 has the same parity, so an even resultIndex passes both checks.
            val i4 = (i2 and i3) + (i2 or i3)
            pendingIndex = i4 % 128
            if (i4 % 2 != 0) throw NullPointerException()
            val flow = field
            val i5 = i and 3
            val i6 = (i xor 3) or i5
            val i7 = (i5 and i6) + (i6 or i5)
            pendingIndex = i7 % 128
            if (i7 % 2 != 0) throw NullPointerException()
            return flow
        }

    /**
     * The extra buffer of 12 holds up to twelve undelivered emissions for a lagging subscriber.
     */
    override val debugEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 12, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = (i and 0x3f) + (i or 0x3f)
            pendingIndex = i1 % 128
            val flow = field
            val i3 = i xor 0x3d
            val i4 = (i and 0x3d) shl 1
            val i5 = (i3 and i4) + (i4 or i3)
            pendingIndex = i5 % 128
            return flow
        }

    /**
     * Replay 3 hands a new subscriber up to the last three values. Together with the extra buffer
     * of 3, up to six values can be held for slow subscribers.
     */
    override val errorEvents: MutableSharedFlow<Any?> = MutableSharedFlow(3, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = resultIndex
            val i1 = i and 0x5f
            val i2 = (i xor 0x5f) or i1
            val i3 = (i1 xor i2) + ((i1 and i2) shl 1)
            pendingIndex = i3 % 128
            val flow = field
            val i5 = i and 0x63
            // pendingIndex goes from resultIndex + 95 to resultIndex + 99, with no check.
            val i6 = ((((i xor 0x63) or i5) shl 1) - (-((i or 0x63) and i5.inv())).inv()) - 1
            pendingIndex = i6 % 128
            return flow
        }

    override val dismissalEvents: MutableSharedFlow<Any?> = MutableSharedFlow(0, 3, BufferOverflow.DROP_OLDEST)
        get() {
            val i = pendingIndex
            val i1 = (i and 0x69) + (i or 0x69)
            val i2 = i1 % 128
            resultIndex = i2
            val flow = field
            // The unreduced pendingIndex + 105 is checked here; the second step, i6 = i2 + 61,
            // throws NullPointerException when odd.
            if (i1 % 2 == 0) throw ArithmeticException("/ by zero")
            val i3 = i2 xor 0x3d
            val i4 = ((i2 and 0x3d) or i3) shl 1
            val i5 = -i3
            val i6 = (i4 xor i5) + ((i4 and i5) shl 1)
            pendingIndex = i6 % 128
            if (i6 % 2 != 0) throw NullPointerException()
            return flow
        }

    override fun reset() {
        val i = resultIndex
        val i1 = i and 0x4d
        val i2 = (i xor 0x4d) or i1
        val i3 = (i1 and i2) + (i2 or i1)
        // pendingIndex becomes resultIndex + 77, and its parity is kept in i4 before startEvents
        // is read. The startEvents getter can throw on its own. Otherwise, null is emitted through
        // tryEmit, which never suspends here. Only after the emission does an odd i4 throw. For
        // example, resultIndex 1 gives 78, then the getter gives 155 → resultIndex 27, and reset
        // completes.
        pendingIndex = i3 % 128
        val i4 = i3 % 2
        startEvents.tryEmit(null)
        if (i4 != 0) throw ArithmeticException("/ by zero")
    }

    private companion object {
        // Counters stepped on every accessor call; nothing else reads them.
        var pendingIndex = 0
        var resultIndex = 1
    }
}
