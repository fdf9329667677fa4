// Vertex shader of the camera filters: the quad through the MVP matrix, the texture coordinate
// passed on as textureCoordinate.
attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform mat4 uMVPMatrix;
varying vec2 textureCoordinate;
void main() {
    gl_Position = uMVPMatrix * position;
    textureCoordinate = inputTextureCoordinate.xy;
}
