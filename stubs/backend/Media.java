// Backend stand-in: the channels' streams. No media is shipped or fetched: on first request each
// channel's 2-second test picture (its data file test_pattern, an ffmpeg lavfi source) is encoded at
// the asked quality by Debian's ffmpeg (.ci/run installs it) into a temporary folder, as one
// fragmented H.264 MP4 (video.mp4, playable as it is) and a DASH manifest over it (manifest.mpd). The
// manifest also offers sound in German and English (AAC, a tone of its own pitch per language:
// audio-de.mp4, audio-en.mp4) and WebVTT subtitles in both (subtitles-de.vtt, subtitles-en.vtt, showing
// the channel's title for the stream's length).
package backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

final class Media {
    static final String MANIFEST = "manifest.mpd";
    static final String VIDEO = "video.mp4";
    static final int SECONDS = 2;
    /** The languages of the stream's sound and subtitle tracks. */
    static final List<String> LANGUAGES = List.of("de", "en");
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
            List<String> command = new ArrayList<>(List.of("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source));
            List<String> tracks = new ArrayList<>(List.of("-map", "0:v"));
            StringBuilder sets = new StringBuilder("id=0,streams=0");
            for (int i = 0; i < LANGUAGES.size(); i++) {
                // each language's sound is a tone of its own pitch
                command.addAll(List.of("-f", "lavfi", "-i", "sine=frequency=" + (440 + 220 * i) + ":duration=" + SECONDS));
                tracks.addAll(List.of("-map", (i + 1) + ":a", "-metadata:s:a:" + i, "language=" + LANGUAGES.get(i)));
                sets.append(" id=").append(i + 1).append(",streams=").append(i + 1);
            }
            command.addAll(tracks);
            command.addAll(List.of("-c:v", "libx264", "-preset", "ultrafast", "-crf", "35", "-pix_fmt", "yuv420p", "-g", "20",
                    "-c:a", "aac", "-b:a", "32k", "-ac", "1", "-adaptation_sets", sets.toString(),
                    "-f", "dash", "-single_file", "1", "-single_file_name", "track-$RepresentationID$.mp4", "-use_template", "0",
                    "-use_timeline", "0", dir.resolve(MANIFEST).toString()));
            Process ffmpeg = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(ffmpeg.getInputStream().readAllBytes());
            try {
                if (ffmpeg.waitFor() != 0) {
                    throw new IOException("ffmpeg failed: " + output);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            Path manifest = dir.resolve(MANIFEST);
            String mpd = Files.readString(manifest);
            List<String> names = new ArrayList<>(List.of(VIDEO));
            LANGUAGES.forEach(lang -> names.add(audio(lang)));
            for (int i = 0; i < names.size(); i++) {
                Files.move(dir.resolve("track-" + i + ".mp4"), dir.resolve(names.get(i)));
                mpd = mpd.replace(">track-" + i + ".mp4<", ">" + names.get(i) + "<");
            }
            StringBuilder texts = new StringBuilder();
            for (String lang : LANGUAGES) {
                Files.writeString(dir.resolve(subtitle(lang)), "WEBVTT\n\n00:00.000 --> 00:0" + SECONDS + ".000\n" + channel.title + "\n");
                texts.append("\t\t<AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"").append(lang).append("\">\n")
                        .append("\t\t\t<Representation id=\"text-").append(lang).append("\" bandwidth=\"256\">")
                        .append("<BaseURL>").append(subtitle(lang)).append("</BaseURL></Representation>\n\t\t</AdaptationSet>\n");
            }
            Files.writeString(manifest, mpd.replace("\t</Period>", texts + "\t</Period>"));
            encoded.put(key, dir);
        }
        return dir;
    }

    /** The name of the subtitle file in the language. */
    static String subtitle(String lang) {
        return "subtitles-" + lang + ".vtt";
    }

    /** The name of the sound file in the language. */
    static String audio(String lang) {
        return "audio-" + lang + ".mp4";
    }

    /** The stream's files that are served: its manifest, picture, sounds and subtitles. */
    static boolean served(String file) {
        return file.equals(MANIFEST) || file.equals(VIDEO)
                || LANGUAGES.stream().anyMatch(lang -> file.equals(audio(lang)) || file.equals(subtitle(lang)));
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
