// A 3x3 box blur outside a horizontal oval; inside it, the original.
precision mediump float;
uniform sampler2D sTexture;
uniform sampler2D sOriginal;
uniform vec2 inputSize;
uniform float innerRadius;
uniform float outerRadius;
varying vec2 vTexCoord;

void main() {
    vec2 texel = 1.0 / inputSize;
    vec4 sum = vec4(0.0);
    for (int x = -1; x <= 1; x++) {
        for (int y = -1; y <= 1; y++) {
            sum += texture2D(sTexture, vTexCoord + vec2(float(x), float(y)) * texel);
        }
    }
    vec2 offset = (vTexCoord - 0.5) * inputSize / vec2(outerRadius, innerRadius);
    float inside = step(dot(offset, offset), 1.0);
    gl_FragColor = mix(sum / 9.0, texture2D(sOriginal, vTexCoord), inside);
}
