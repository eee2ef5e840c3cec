// Backend stand-in: the channels' streams. No media is shipped or fetched: on first request each
// channel's 2-second test picture (its data file test_pattern, an ffmpeg lavfi source) is encoded at
// the asked quality by Debian's ffmpeg (.ci/run installs it) into a temporary folder, as one
// fragmented H.264 MP4 (video.mp4, playable as it is) and a DASH manifest over it (manifest.mpd). The
// manifest also offers WebVTT subtitles in German and English (subtitles-de.vtt, subtitles-en.vtt), each
// showing the channel's title for the stream's length.
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class Media {
    static final String MANIFEST = "manifest.mpd";
    static final String VIDEO = "video.mp4";
    static final int SECONDS = 2;
    /** The languages of the stream's subtitle tracks. */
    static final List<String> SUBTITLES = List.of("de", "en");
    /** Picture size per capabilities.Quality name, kept small. */
    private static final Map<String, String> SIZES = Map.of("SD", "160x90", "FHD", "320x180", "UHD", "640x360");

    private final Path root;
    private final Map<String, Path> encoded = new HashMap<>();

    Media() {
        try {
            root = Files.createTempDirectory("backend-media");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The folder holding the channel's stream at the quality, encoded on first use. */
    synchronized Path stream(Data.Channel channel, String quality) throws IOException {
        String key = channel.cid + "-" + quality;
        Path dir = encoded.get(key);
        if (dir == null) {
            dir = Files.createDirectories(root.resolve(key));
            String source = channel.testPattern + "=size=" + SIZES.get(quality) + ":rate=10:duration=" + SECONDS;
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source,
                    "-c:v", "libx264", "-preset", "ultrafast", "-crf", "35", "-pix_fmt", "yuv420p", "-g", "20",
                    "-f", "dash", "-single_file", "1", "-single_file_name", VIDEO, "-use_template", "0",
                    "-use_timeline", "0", dir.resolve(MANIFEST).toString())
                    .redirectErrorStream(true).start();
            String output = new String(ffmpeg.getInputStream().readAllBytes());
            try {
                if (ffmpeg.waitFor() != 0) {
                    throw new IOException("ffmpeg failed: " + output);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            StringBuilder sets = new StringBuilder();
            for (String lang : SUBTITLES) {
                Files.writeString(dir.resolve(subtitle(lang)), "WEBVTT\n\n00:00.000 --> 00:0" + SECONDS + ".000\n" + channel.title + "\n");
                sets.append("\t\t<AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"").append(lang).append("\">\n")
                        .append("\t\t\t<Representation id=\"text-").append(lang).append("\" bandwidth=\"256\">")
                        .append("<BaseURL>").append(subtitle(lang)).append("</BaseURL></Representation>\n\t\t</AdaptationSet>\n");
            }
            Path manifest = dir.resolve(MANIFEST);
            Files.writeString(manifest, Files.readString(manifest).replace("\t</Period>", sets + "\t</Period>"));
            encoded.put(key, dir);
        }
        return dir;
    }

    /** The name of the subtitle file in the language. */
    static String subtitle(String lang) {
        return "subtitles-" + lang + ".vtt";
    }

    /** Bits per second of the channel's MP4 at the quality. */
    long bitrate(Path stream) throws IOException {
        return Files.size(stream.resolve(VIDEO)) * 8 / SECONDS;
    }

    void delete() {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException ignored) {
            // a temporary folder left behind
        }
    }
}
