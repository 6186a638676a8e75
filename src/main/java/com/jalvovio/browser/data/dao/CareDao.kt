package com.jalvovio.browser.data.dao

/** The DAO of CareDatabase, whose tables the tree does not name yet. */
interface CareDao
