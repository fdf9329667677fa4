// Sutro look. Textures (in FilterManager order): vignette_map, sutro_metal, soft_light, soft_light, sutro_edge_burn, sutro_curves.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2; // vignette_map
uniform sampler2D inputImageTexture3; // sutro_metal
uniform sampler2D inputImageTexture4; // soft_light
uniform sampler2D inputImageTexture5; // soft_light
uniform sampler2D inputImageTexture6; // sutro_edge_burn
uniform sampler2D inputImageTexture7; // sutro_curves
vec3 curve(sampler2D map, vec3 c) {
    return vec3(texture2D(map, vec2(c.r, 0.5)).r,
                texture2D(map, vec2(c.g, 0.5)).g,
                texture2D(map, vec2(c.b, 0.5)).b);
}
vec3 overlay(vec3 base, vec3 blend) {
    return mix(2.0 * base * blend, vec3(1.0) - 2.0 * (vec3(1.0) - base) * (vec3(1.0) - blend), step(0.5, base));
}
vec3 softLight(vec3 base, vec3 blend) {
    return mix(2.0 * base * blend + base * base * (vec3(1.0) - 2.0 * blend),
               sqrt(base) * (2.0 * blend - vec3(1.0)) + 2.0 * base * (vec3(1.0) - blend), step(0.5, blend));
}
vec3 screen(vec3 base, vec3 blend) {
    return vec3(1.0) - (vec3(1.0) - base) * (vec3(1.0) - blend);
}
float luma(vec3 c) {
    return dot(c, vec3(0.299, 0.587, 0.114));
}
void main() {
    vec4 source = texture2D(inputImageTexture, textureCoordinate);
    vec3 c = source.rgb;
    c *= texture2D(inputImageTexture2, textureCoordinate).rgb.r;
    c = mix(c, softLight(c, texture2D(inputImageTexture3, textureCoordinate).rgb), 0.3);
    c = mix(c, softLight(c, texture2D(inputImageTexture4, textureCoordinate).rgb), 0.3);
    c = mix(c, softLight(c, texture2D(inputImageTexture5, textureCoordinate).rgb), 0.2);
    c *= texture2D(inputImageTexture6, textureCoordinate).rgb.r;
    c = curve(inputImageTexture7, c);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), source.a);
}
