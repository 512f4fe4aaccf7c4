/*
 * Tests the expression-driven FrameProcessor and its FilterChain evaluator. processor() builds one
 * from fixed expression strings, a camera whose light is 40, and a replaceable score expression.
 * The first test sets exposure, threshold, target and curve, processes frames before and after
 * reset, and reads the debug text. The second test checks precedence, associativity, functions and
 * error reporting.
 */
package com.jallelor.sdk.processing

import com.jallelor.sdk.cameray.ExifData
import com.jallelor.sdk.cameray.FrameSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FrameProcessorTest {
    private val camera = object : FrameSource {
        override fun getLight() = 40
    }

    private fun processor(score: String = "e > 8 & F > 4 & F € 4.5") = FrameProcessor(
        RuntimeEnvironment.getApplication(),
        ProcessingConfig(tc = "s > 100 | a > 0", tf = "c £ 80", tb = score, sd = "clamp(i / 100, 0, 2)",
            ev = "vo + 3", su = "p > 1", sl = "p € 1", cl = "z * 2"),
        camera
    )

    @Test
    fun flagsResultAndDebugTextFollowTheExpressions() {
        val processor = processor()
        processor.applySettings(ExifData(iso = 400.0, fNumber = 2.0, exposureTime = 0.01))
        processor.setThreshold(4.3f)
        processor.setTarget(150.0)
        processor.setCurve(CurveTable(doubleArrayOf(0.0, 255.0)))

        val result = processor.processFrame(true)
        assertTrue(processor.isStableState() && processor.isReadyFlag() && processor.isStableFlag())
        // sd, clamp(i / 100, 0, 2), is at its upper bound here, as the debug text's sd = 2 also
        // shows.
        assertEquals(2.0, processor.getScale(), 0.0)
        assertEquals(80.0, result.valueC, 0.0)
        // valueE is log base 2 of the ISO 400 applied above.
        assertEquals(Math.log(400.0) / Math.log(2.0), result.valueE, 1e-9)
        assertEquals(2.0, result.valueVo, 0.0)
        assertEquals(0.5, result.valueHo, 0.0)
        assertTrue(result.loaded)
        assertTrue(processor.updateTimestamp(1500))
        assertFalse(processor.isIntervalElapsed(1500))

        // reset freezes the curve and the light average that ho and so read
        processor.reset()
        processor.setCurve(CurveTable(doubleArrayOf(0.0, 0.0)))
        processor.setTarget(50.0)
        val later = processor.processFrame(false)
        assertEquals(0.0, later.valueHo, 0.0)
        assertEquals(0.5, later.valueHoBound, 0.0)
        assertEquals(110.0, later.valueSo, 1e-9)
        assertEquals(150.0, later.valueSoBound, 0.0)

        val debug = processor.toDebugString()
        // F shows the 4.3 threshold, and z shows the camera's light of 40.
        assertTrue(debug, debug.contains("F = 4.3 z = 40\n"))
        assertTrue(debug, debug.endsWith("-> tc = true tf = true tb = true sd = 2 su = true sl = false"))
    }

    @Test
    fun expressionRules() {
        val chain = FilterChain().put("a", 2.0).putConstants("A", 3.0)
            .define("sum") { _, args -> args.value + args.value }
        // Powers bind before products, which bind before sums: 2 + 3 * 4 - 0 is 14.
        assertEquals(14.0, chain.compute("2 + 3 * 2 ^ 2 - 0"), 0.0)
        // Powers group from the right: 2^(3^2) is 512, where left grouping would give 64.
        assertEquals(512.0, chain.compute("2^3^2"), 0.0)
        // Unary minus applies after the power: -(2^2).
        assertEquals(-4.0, chain.compute("-2^2"), 0.0)
        assertEquals(1.0, chain.compute("(1 + 2) * (4 - 3) / 3"), 0.0)
        assertEquals(5.0, chain.compute("A + a"), 0.0)
        // sum(1, 2) is 3, plus 1 makes 4, and sum with a = 2 gives 6.
        assertEquals(6.0, chain.compute("sum(a, sum(1, 2) + 1)"), 0.0)
        // A dangling operator, an open parenthesis, adjacent numbers, wrong argument counts, an
        // unknown variable and an unknown function all throw ExpressionException.
        for (bad in listOf("2 +", "(1", "1 2", "sum(1)", "sum(1, 2, 3)", "b", "nope(1)")) {
            try {
                chain.compute(bad)
                fail(bad)
            } catch (expected: ExpressionException) {
            }
        }
        try {
            processor(score = "e >").processFrame(false)
            fail()
        } catch (expected: ProcessingException) {
            // The expression error reaches the caller wrapped, as the cause of a
            // ProcessingException.
            assertTrue(expected.cause is ExpressionException)
        }
    }
}
