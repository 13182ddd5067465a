/*
 * Abstract database that exposes the data access object for saved documents.
 */
package com.syneza.cam.scanner.free.data.database;

import dao.MyDocumentDao;

import database.BaseDatabase;

public abstract class ScannerDatabase extends BaseDatabase {
    public abstract MyDocumentDao myDocumentDao();
}
