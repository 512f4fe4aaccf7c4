// Sobel edge magnitude of the luminance.
precision mediump float;
uniform sampler2D sTexture;
uniform vec2 inputSize;
varying vec2 vTexCoord;

float luma(float x, float y) {
    return dot(texture2D(sTexture, vTexCoord + vec2(x, y) / inputSize).rgb, vec3(0.299, 0.587, 0.114));
}

void main() {
    float gx = luma(1.0, -1.0) + 2.0 * luma(1.0, 0.0) + luma(1.0, 1.0)
            - luma(-1.0, -1.0) - 2.0 * luma(-1.0, 0.0) - luma(-1.0, 1.0);
    float gy = luma(-1.0, 1.0) + 2.0 * luma(0.0, 1.0) + luma(1.0, 1.0)
            - luma(-1.0, -1.0) - 2.0 * luma(0.0, -1.0) - luma(1.0, -1.0);
    gl_FragColor = vec4(vec3(length(vec2(gx, gy))), 1.0);
}
