/*
 * Parses and evaluates in one pass by precedence climbing, keeping parse state in the expression
 * and position fields shared by the private methods and by FilterInput. Function handlers call
 * back into that state, so an instance evaluates one expression at a time and a handler must not
 * call compute on the same instance. Names resolve from the maps as they stand at evaluation time.
 */
package com.jallelor.sdk.processing;

import java.util.HashMap;
import java.util.Map;

/**
 * Evaluates arithmetic expressions: numbers, variables and constants (names are case-sensitive),
 * parentheses, + - * / ^ with unary + and -, the operators given to {@link #add} and the functions
 * given to {@link #define}, which take their arguments one at a time from a {@link FilterInput}.
 * Binary operators bind by precedence: ^ (40, to the right) over * and / (30) over + and - (20);
 * an added operator with a lower precedence binds more loosely.
 */
public class FilterChain {
    private static final int ADDITIVE = 20;
    private static final int MULTIPLICATIVE = 30;
    private static final int POWER = 40;

    /**
     * Keyed by symbol, so adding an operator with a built-in's symbol replaces the built-in.
     */
    private final Map<Character, FilterOp> operators = new HashMap<>();
    private final Map<String, FunctionHandler> functions = new HashMap<>();
    private final Map<String, Double> constants = new HashMap<>();
    private final Map<String, Double> variables = new HashMap<>();
    /**
     * Set by compute and advanced by every parse step; position is a 0-based index and appears in
     * failure messages.
     */
    private String expression;
    private int position;

    public FilterChain() {
        add(new FilterOp('+', ADDITIVE, ADDITIVE, 'B', true, (left, op, right) -> left + right));
        add(new FilterOp('-', ADDITIVE, ADDITIVE, 'B', true, (left, op, right) -> left - right));
        add(new FilterOp('*', MULTIPLICATIVE, MULTIPLICATIVE, 'B', true, (left, op, right) -> left * right));
        // Doubles do not throw here: 1/0 gives Infinity and 0/0 gives NaN, both returned as
        // results.
        add(new FilterOp('/', MULTIPLICATIVE, MULTIPLICATIVE, 'B', true, (left, op, right) -> left / right));
        // A right precedence of 39 lets a following ^ (left 40) join the right side, so 2^3^2 is
        // 2^(3^2) = 512. The other built-ins parse their right side at their own precedence plus
        // one, so 8-3-2 is (8-3)-2 = 3.
        add(new FilterOp('^', POWER, POWER - 1, 'B', true, (left, op, right) -> Math.pow(left, right)));
    }

    public FilterChain define(String name, FunctionHandler handler) {
        functions.put(name, handler);
        return this;
    }

    public FilterChain add(FilterOp operator) {
        operators.put(operator.symbol, operator);
        return this;
    }

    public FilterChain putConstants(String name, double value) {
        constants.put(name, value);
        return this;
    }

    public FilterChain put(String name, double value) {
        variables.put(name, value);
        return this;
    }

    /** Evaluates the expression; one that does not parse throws {@link ExpressionException}. */
    public double compute(String expression) throws ExpressionException {
        this.expression = expression;
        this.position = 0;
        try {
            double value = parseExpression(0);
            // Parsing stops at the first character that is not an operator, so leftovers fail
            // here: "2 3" yields 2 and then Unexpected '3', and "1)" fails on the ')'.
            if (skipSpaces() < expression.length()) {
                throw failure("Unexpected '" + expression.charAt(position) + "'");
            }
            return value;
        } catch (ParseFailure e) {
            throw new ExpressionException(e.getMessage());
        }
    }

    private double parseExpression(int minPrecedence) {
        double left = parseOperand();
        while (skipSpaces() < expression.length()) {
            FilterOp op = operators.get(expression.charAt(position));
            // Characters such as ')' and ',' are not operators and end the loop for a caller to
            // handle. An added operator with a negative left precedence never applies at the top
            // level or inside parentheses, where the minimum is 0.
            if (op == null || op.precLeft < minPrecedence) break;
            position++;
            // Worked example: "1+2*3" reads 1, takes + (20) and parses the right side at 21, where
            // * (30) still binds to give 6, then 1+6 = 7.
            left = op.handler.apply(left, op.symbol, parseExpression(op.precRight + 1));
        }
        return left;
    }

    private double parseOperand() {
        if (skipSpaces() >= expression.length()) throw failure("Missing operand");
        char c = expression.charAt(position);
        if (c == '(') {
            position++;
            double value = parseExpression(0);
            expect(')');
            return value;
        }
        // Checked before the operator map, so a + or - in operand position is always a sign: 2--3
        // parses as 2-(-3) = 5.
        if (c == '-' || c == '+') {
            position++;
            // Binds more tightly than * and /, less than ^: -2^2 is -4.
            double value = parseExpression(POWER);
            return c == '-' ? -value : value;
        }
        int start = position;
        // Only digits and dots are taken: "1.2.3" fails as a bad number, and "1e3" stops at 'e',
        // which then fails as unexpected.
        if (Character.isDigit(c) || c == '.') {
            while (position < expression.length()
                    && (Character.isDigit(expression.charAt(position)) || expression.charAt(position) == '.')) {
                position++;
            }
            try {
                return Double.parseDouble(expression.substring(start, position));
            } catch (NumberFormatException e) {
                throw failure("Bad number '" + expression.substring(start, position) + "'");
            }
        }
        if (!Character.isLetter(c) && c != '_') throw failure("Unexpected '" + c + "'");
        while (position < expression.length()
                && (Character.isLetterOrDigit(expression.charAt(position)) || expression.charAt(position) == '_')) {
            position++;
        }
        String name = expression.substring(start, position);
        // A name followed by '(', with spaces allowed between, is a function call and never a
        // constant or variable.
        if (skipSpaces() < expression.length() && expression.charAt(position) == '(') return call(name);
        Double value = constants.containsKey(name) ? constants.get(name) : variables.get(name);
        if (value == null) throw failure("Unknown name '" + name + "'");
        return value;
    }

    private double call(String name) {
        FunctionHandler handler = functions.get(name);
        if (handler == null) throw failure("Unknown function '" + name + "'");
        position++;
        double value = handler.handle(name, new FilterInput());
        // A ',' left here means the handler read fewer arguments than were written. A handler that
        // reads none makes f(1) fail on the expected ')'.
        if (skipSpaces() < expression.length() && expression.charAt(position) == ',') {
            throw failure("Too many arguments for '" + name + "'");
        }
        expect(')');
        return value;
    }

    /**
     * Moves position past whitespace and returns it, so callers compare it with the length and
     * then read charAt(position) at the skipped spot.
     */
    private int skipSpaces() {
        while (position < expression.length() && Character.isWhitespace(expression.charAt(position))) position++;
        return position;
    }

    private void expect(char c) {
        if (skipSpaces() >= expression.length() || expression.charAt(position) != c) throw failure("Expected '" + c + "'");
        position++;
    }

    private ParseFailure failure(String message) {
        // Example: compute("1 +") fails with Missing operand at 3 in "1 +".
        return new ParseFailure(message + " at " + position + " in \"" + expression + "\"");
    }

    private static final class ParseFailure extends RuntimeException {
        ParseFailure(String message) {
            super(message);
        }
    }

    /** The arguments of one function call, parsed as the function asks for them. */
    public final class FilterInput {
        /**
         * Arguments taken so far; from the second argument on, a ',' must come first.
         */
        private int count;

        private FilterInput() {
        }

        public double getValue() {
            // For the first argument, only an end or ')' counts as missing, so f(,1) reaches
            // parseOperand and fails on the ','. Later arguments need a ',': max(1 2) fails with
            // Missing argument 2.
            boolean atEnd = skipSpaces() >= expression.length() || expression.charAt(position) == ')';
            if (count > 0 && !atEnd && expression.charAt(position) == ',') {
                position++;
            } else if (count > 0 || atEnd) {
                throw failure("Missing argument " + (count + 1));
            }
            count++;
            return parseExpression(0);
        }
    }

    public interface FunctionHandler {
        double handle(String name, FilterInput args);
    }

    public interface OperatorHandler {
        double apply(double left, char operator, double right);
    }

    /**
     * A binary operator: the left precedence decides whether it takes the operand before it, the
     * right one how much of what follows it takes. {@code unary} is 'B' (66): operands on both
     * sides, the only form in use; {@code internal} marks the built-in operators.
     */
    public static final class FilterOp {
        final char symbol;
        final int precLeft;
        final int precRight;
        final OperatorHandler handler;

        public FilterOp(char symbol, int precLeft, int precRight, int unary, boolean internal, OperatorHandler handler) {
            this.symbol = symbol;
            this.precLeft = precLeft;
            this.precRight = precRight;
            this.handler = handler;
        }
    }
}
