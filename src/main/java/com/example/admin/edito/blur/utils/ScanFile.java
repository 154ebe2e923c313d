package com.example.admin.edito.blur.utils;

/**
 * Named as the type of the tools' unused scanFile fields; it holds nothing.
 */
public class ScanFile {
}
