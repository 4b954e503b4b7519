package com.pelsanor.mall.utils.inter;

import java.io.File;
import java.util.List;

/**
 * Called on the main thread with the files a background job produced.
 */
public interface FileSuccessListener {
    void successResult(List<File> files);
}
