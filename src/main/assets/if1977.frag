// 1977 look. Textures (in FilterManager order): if1977_map.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2; // if1977_map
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
    c = curve(inputImageTexture2, c);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), source.a);
}
