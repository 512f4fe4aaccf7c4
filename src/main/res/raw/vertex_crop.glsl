// Maps the output onto the centred square of the input.
attribute vec4 aPosition;
attribute vec2 aTexCoord;
uniform vec2 inputSize;
varying vec2 vTexCoord;

void main() {
    gl_Position = aPosition;
    vec2 scale = vec2(min(inputSize.x, inputSize.y)) / inputSize;
    vTexCoord = 0.5 + (aTexCoord - 0.5) * scale;
}
