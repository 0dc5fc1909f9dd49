package com.xd.clear.moment.fileutils

/**
 * One document found by FileSJQManager: name without its extension, type 1 DOC, 2 XLS, 3 PPT,
 * 4 PDF, 5 TXT, 6 ZIP.
 */
class DocumentsSJQBean(val name: String, val path: String, val type: Int)
