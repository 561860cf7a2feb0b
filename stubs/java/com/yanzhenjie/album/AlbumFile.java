// Stand-in for Album's AlbumFile (yanzhenjie; the served 2.1.3 is a support-library build that can't run beside androidx).
package com.yanzhenjie.album;

public class AlbumFile {
}
