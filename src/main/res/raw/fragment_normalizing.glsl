// Stretches the window of levels uWindow (0-255) to the full range when threshold is 1.
precision mediump float;
uniform sampler2D sTexture;
uniform float threshold;
uniform vec2 uWindow;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(sTexture, vTexCoord);
    vec3 stretched = clamp((color.rgb * 255.0 - uWindow.x) / max(uWindow.y - uWindow.x, 1.0), 0.0, 1.0);
    gl_FragColor = vec4(mix(color.rgb, stretched, step(1.0, threshold)), color.a);
}
