// Darkens from the inner to the outer radius (in pixels from the centre) towards nextRGB, with a
// ring line in lineRGB at the inner radius, blended by blendAlpha.
precision mediump float;
uniform sampler2D sTexture;
uniform vec2 inputSize;
uniform float innerRadius;
uniform float outerRadius;
uniform float blendAlpha;
uniform vec3 nextRGB;
uniform vec3 lineRGB;
varying vec2 vTexCoord;

void main() {
    vec4 color = texture2D(sTexture, vTexCoord);
    float distance = length((vTexCoord - 0.5) * inputSize);
    float shade = smoothstep(innerRadius, outerRadius, distance);
    vec3 shaded = mix(color.rgb, nextRGB, shade * blendAlpha);
    float line = 1.0 - smoothstep(0.0, 2.0, abs(distance - innerRadius));
    gl_FragColor = vec4(mix(shaded, lineRGB, line), color.a);
}
