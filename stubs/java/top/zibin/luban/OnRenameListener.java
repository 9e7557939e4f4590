// Stand-in for Luban (top.zibin.luban.OnRenameListener): names each compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    /** Returns the file name (without folder) for the compressed copy of filePath. */
    String rename(String filePath);
}
