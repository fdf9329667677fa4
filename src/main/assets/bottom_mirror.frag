// Mirror: the bottom half of the picture is shown as it is and mirrored onto the other half.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
void main() {
    vec2 uv = textureCoordinate;
    uv.y = uv.y > 0.5 ? 1.0 - uv.y : uv.y;
    gl_FragColor = texture2D(inputImageTexture, uv);
}
