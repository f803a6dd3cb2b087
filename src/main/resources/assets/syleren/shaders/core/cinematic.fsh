#version 150

// One pass over a copy of the screen. Positions and radii are screen fractions (0..1, y up);
// radii are measured in screen heights.
uniform sampler2D Sampler0;

uniform vec2 OutSize;
uniform float Time;
uniform float Aberration;
uniform vec3 RadialBlur;   // centre x, y, strength
uniform vec4 Shock;        // x, y, radius, strength
uniform vec4 Shock2;
uniform vec4 Lens;         // x, y, radius, strength
uniform float Swirl;
uniform vec4 Heat;         // x, y, radius, strength
uniform vec4 Flash;        // r, g, b, amount
uniform vec4 Grade;        // saturation, contrast, brightness, vignette
uniform vec3 Tint;
uniform vec4 Flare;        // x, y, strength, unused
uniform vec3 FlareColor;
uniform float Grain;
uniform vec2 Bloom;        // strength, threshold
uniform float Exposure;
uniform vec3 Look;         // filmic, split tone, lens dirt

in vec2 texCoord;

out vec4 fragColor;

float aspect() {
    return OutSize.x / max(OutSize.y, 1.0);
}

// Offset from a centre with x scaled so that distances are in screen heights.
vec2 toHeights(vec2 uv, vec2 c) {
    return vec2((uv.x - c.x) * aspect(), uv.y - c.y);
}

vec2 fromHeights(vec2 d, vec2 c) {
    return vec2(d.x / aspect() + c.x, d.y + c.y);
}

// A ring of distortion at the shock's radius, pushing pixels outward.
vec2 shock(vec2 uv, vec4 s) {
    if (s.w <= 0.0 || s.z <= 0.0) return uv;
    vec2 d = toHeights(uv, s.xy);
    float dist = length(d);
    float width = max(s.z * 0.18, 0.01);
    float ring = 1.0 - smoothstep(0.0, width, abs(dist - s.z));
    return fromHeights(d - normalize(d + 1e-6) * ring * s.w * 0.04, s.xy);
}

// A sphere that bends the picture toward its centre, strongest at the middle.
vec2 lens(vec2 uv) {
    if (Lens.w <= 0.0 || Lens.z <= 0.0) return uv;
    vec2 d = toHeights(uv, Lens.xy);
    float k = clamp(1.0 - length(d) / Lens.z, 0.0, 1.0);
    return fromHeights(d * (1.0 - Lens.w * k * k), Lens.xy);
}

// The picture turns around the screen centre, more at the middle than at the edges.
vec2 swirl(vec2 uv) {
    vec2 d = toHeights(uv, vec2(0.5));
    float a = Swirl * max(0.0, 1.0 - length(d) * 1.6);
    float cs = cos(a), sn = sin(a);
    return fromHeights(vec2(d.x * cs - d.y * sn, d.x * sn + d.y * cs), vec2(0.5));
}

// Shimmering rows inside the heat zone.
vec2 heat(vec2 uv) {
    if (Heat.w <= 0.0 || Heat.z <= 0.0) return uv;
    float k = clamp(1.0 - length(toHeights(uv, Heat.xy)) / Heat.z, 0.0, 1.0);
    return uv + vec2(sin(uv.y * 90.0 + Time * 9.0), cos(uv.x * 70.0 + Time * 7.0)) * 0.004 * Heat.w * k;
}

// Samples towards the blur centre, with red and blue pulled apart for chromatic aberration.
vec3 sampleScene(vec2 uv) {
    vec2 dir = uv - RadialBlur.xy;
    vec3 sum = vec3(0.0);
    for (int i = 0; i < 8; i++) {
        vec2 p = uv - dir * RadialBlur.z * 0.1 * float(i) / 7.0;
        vec2 ab = (p - 0.5) * Aberration * 0.02;
        sum += vec3(texture(Sampler0, p + ab).r, texture(Sampler0, p).g, texture(Sampler0, p - ab).b);
    }
    return sum / 8.0;
}

// The bright parts of the neighbourhood, above the threshold.
vec3 bloom(vec2 uv) {
    if (Bloom.x <= 0.0) return vec3(0.0);
    vec3 sum = vec3(0.0);
    vec2 px = 6.0 / OutSize;
    for (int x = -2; x <= 2; x++) {
        for (int y = -2; y <= 2; y++) {
            vec3 c = texture(Sampler0, uv + vec2(x, y) * px).rgb;
            sum += max(c - vec3(Bloom.y), 0.0);
        }
    }
    return sum / 25.0 * Bloom.x * 2.0;
}

float hash(vec2 p) {
    return fract(sin(dot(p, vec2(12.9898, 78.233)) + Time) * 43758.5453);
}

void main() {
    vec2 uv = swirl(texCoord);
    uv = lens(uv);
    uv = shock(uv, Shock);
    uv = shock(uv, Shock2);
    uv = heat(uv);
    vec3 color = sampleScene(uv) + bloom(uv);
    color *= Exposure;

    // Filmic curve, blended in by its amount.
    vec3 film = color * (2.51 * color + 0.03) / (color * (2.43 * color + 0.59) + 0.14);
    color = mix(color, clamp(film, 0.0, 1.0), Look.x);

    // Grade: saturation about the luminance, contrast about mid grey, then brightness.
    float luma = dot(color, vec3(0.299, 0.587, 0.114));
    color = mix(vec3(luma), color, Grade.x);
    color = (color - 0.5) * Grade.y + 0.5;
    color *= Grade.z;

    // Split tone: cool shadows, warm highlights.
    color += mix(vec3(-0.04, 0.0, 0.06), vec3(0.06, 0.02, -0.04), luma) * Look.y;
    color *= Tint;

    // Lens flare: a soft glow at its point and a ghost mirrored across the centre, with dirt.
    if (Flare.z > 0.0) {
        float glow = exp(-length(toHeights(texCoord, Flare.xy)) * 8.0);
        float ghost = exp(-length(toHeights(texCoord, vec2(1.0) - Flare.xy)) * 18.0) * 0.4;
        float dirt = Look.z * (0.5 + 0.5 * sin(texCoord.x * 37.0) * sin(texCoord.y * 23.0));
        color += FlareColor * (glow + ghost) * Flare.z * (1.0 + dirt);
    }

    // Vignette darkens the corners.
    float edge = length(toHeights(texCoord, vec2(0.5)));
    color *= 1.0 - Grade.w * smoothstep(0.35, 1.0, edge);

    color = mix(color, Flash.rgb, clamp(Flash.a, 0.0, 1.0));
    color += (hash(texCoord * OutSize) - 0.5) * Grain * 0.2;
    fragColor = vec4(clamp(color, 0.0, 1.0), 1.0);
}
