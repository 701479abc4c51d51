/*
 * Fetches the resource at a URI and returns its raw bytes.
 */
package nyk.gf.com.nyklib.image.bitmap.download;

/**
 * 文件下载类
 */
public interface Downloader {

    byte[] download(String uri);
}
