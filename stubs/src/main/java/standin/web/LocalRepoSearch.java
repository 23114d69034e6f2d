// Part of the web stand-in for maven.aliyun.com (see WebStandIn): finds artifacts in this machine's
// local Maven repository whose artifactId holds a term.
package standin.web;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class LocalRepoSearch {

    /** One artifact version found in the repository. */
    static final class Hit {
        final String groupId;
        final String artifactId;
        final String version;
        final String packaging;
        final String fileName;

        Hit(String groupId, String artifactId, String version, String packaging, String fileName) {
            this.groupId = groupId;
            this.artifactId = artifactId;
            this.version = version;
            this.packaging = packaging;
            this.fileName = fileName;
        }
    }

    private LocalRepoSearch() {
    }

    /** ${maven.repo.local} if set, else ~/.m2/repository. */
    static Path repository() {
        String local = System.getProperty("maven.repo.local");
        return local != null && !local.isBlank()
                ? Paths.get(local)
                : Paths.get(System.getProperty("user.home"), ".m2", "repository");
    }

    /** Up to limit artifacts whose artifactId contains term (ignoring case), ordered by path. */
    static List<Hit> search(String term, int limit) throws IOException {
        // Hits come only from what this machine has downloaded or installed, so the same term can
        // give other results on another machine, unlike the hosted service's shared index.
        Path repo = repository();
        String needle = term.toLowerCase(Locale.ROOT);
        if (needle.isEmpty() || !Files.isDirectory(repo)) {
            return List.of();
        }
        try (Stream<Path> files = Files.walk(repo)) {
            return files.filter(f -> f.getFileName().toString().endsWith(".pom"))
                    .filter(f -> isReleasePom(f, repo))
                    .filter(f -> artifactDir(f).getFileName().toString().toLowerCase(Locale.ROOT).contains(needle))
                    .sorted()
                    .limit(limit)
                    .map(f -> toHit(f, repo))
                    .collect(Collectors.toList());
        }
    }

    private static Path artifactDir(Path pom) {
        return pom.getParent().getParent();
    }

    /** A pom laid out as group/.../artifactId/version/artifactId-version.pom. */
    private static boolean isReleasePom(Path pom, Path repo) {
        Path versionDir = pom.getParent();
        if (versionDir == null || versionDir.getParent() == null || versionDir.getParent().getParent() == null
                || versionDir.getParent().getParent().equals(repo)) {
            return false;
        }
        String expected = versionDir.getParent().getFileName() + "-" + versionDir.getFileName() + ".pom";
        return pom.getFileName().toString().equals(expected);
    }

    private static Hit toHit(Path pom, Path repo) {
        Path versionDir = pom.getParent();
        Path artifact = versionDir.getParent();
        String groupId = repo.relativize(artifact.getParent()).toString().replace(pom.getFileSystem().getSeparator(), ".");
        String artifactId = artifact.getFileName().toString();
        String version = versionDir.getFileName().toString();
        String jar = artifactId + "-" + version + ".jar";
        boolean hasJar = Files.isRegularFile(versionDir.resolve(jar));
        return new Hit(groupId, artifactId, version, hasJar ? "jar" : "pom", hasJar ? jar : pom.getFileName().toString());
    }
}
