/*
 * Maps Userslist_local objects to and from the SQLite table `Userslist_local` for DBFlow: one
 * integer autoincrement id column plus fourteen text columns. The Property constants name each
 * column for query building, and ALL_COLUMN_PROPERTIES lists them in schema order. Insert paths
 * bind the fourteen text columns and leave id out, and updateAutoIncrement writes the assigned key
 * back to the object. Update, delete and exists all locate the row by id. The column order in
 * every SQL string must match the bind indexes in its bind method, so adding or reordering a
 * column means editing the properties, the queries, the bind methods, loadFromCursor and
 * getProperty together.
 */
package com.cynolia.mdfrs.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Holds no instance state: its only fields are static final column constants. Every method reads
 * or writes the Userslist_local passed in, or returns fixed SQL and metadata, so one adapter can
 * serve every row of the table.
 */
public final class Userslist_local_Table extends ModelAdapter<Userslist_local>
{

    /** The is enrolled loacl. */
    public final static Property<String> is_enrolled_loacl = new Property<>(Userslist_local.class, "is_enrolled_loacl");

    /** The is aadhar verified. */
    public final static Property<String> is_aadhar_verified = new Property<>(Userslist_local.class, "is_aadhar_verified");

    /** The datfile. */
    public final static Property<String> datfile = new Property<>(Userslist_local.class, "datfile");

    /** The gender. */
    public final static Property<String> gender = new Property<>(Userslist_local.class, "gender");

    /** The first name. */
    public final static Property<String> firstName = new Property<>(Userslist_local.class, "firstName");

    /** The is reserved. */
    public final static Property<String> is_reserved = new Property<>(Userslist_local.class, "is_reserved");

    /** The user id. */
    public final static Property<String> user_id = new Property<>(Userslist_local.class, "user_id");

    /** The uuid. */
    public final static Property<String> uuid = new Property<>(Userslist_local.class, "uuid");

    /** The is relieved. */
    public final static Property<String> is_relieved = new Property<>(Userslist_local.class, "is_relieved");

    /** The is enrolled. */
    public final static Property<String> is_enrolled = new Property<>(Userslist_local.class, "is_enrolled");

    /** The image. */
    public final static Property<String> image = new Property<>(Userslist_local.class, "image");

    /** The camera config. */
    public final static Property<String> cameraConfig = new Property<>(Userslist_local.class, "cameraConfig");

    /** The id. */
    public final static Property<Integer> id = new Property<>(Userslist_local.class, "id");

    /** The utype. */
    public final static Property<String> utype = new Property<>(Userslist_local.class, "utype");

    /** The enrollment no. */
    public final static Property<String> enrollmentNo = new Property<>(Userslist_local.class, "enrollmentNo");

    /** The Constant ALL_COLUMN_PROPERTIES. */
    public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Userslist_local_Table.id,Userslist_local_Table.enrollmentNo,Userslist_local_Table.uuid,Userslist_local_Table.utype,Userslist_local_Table.firstName,Userslist_local_Table.gender,Userslist_local_Table.user_id,Userslist_local_Table.is_aadhar_verified,Userslist_local_Table.is_enrolled,Userslist_local_Table.is_enrolled_loacl,Userslist_local_Table.is_reserved,Userslist_local_Table.is_relieved,Userslist_local_Table.image,Userslist_local_Table.cameraConfig,Userslist_local_Table.datfile};

    /**
     * Instantiates a new userslist_local_ table.
     *
     * @param databaseDefinition the database definition
     */
    public Userslist_local_Table(final DatabaseDefinition databaseDefinition)
    {
        super(databaseDefinition);
    }

    /**
     * Puts the fourteen text columns into the ContentValues under backtick-quoted names and leaves
     * id out, so an insert built from it lets SQLite choose the key. A null field is stored as a
     * null value rather than skipped.
     */
    @Override
    public final void bindToInsertValues(final ContentValues contentValues,
                                         final Userslist_local userslistLocal) {
        // The quoted key form matches the column names in the SQL strings below, so the same name
        // addresses one column everywhere.
        contentValues.put("`enrollmentNo`", userslistLocal.enrollmentNo);
        contentValues.put("`uuid`", userslistLocal.uuid);
        contentValues.put("`utype`", userslistLocal.utype);
        contentValues.put("`firstName`", userslistLocal.firstName);
        contentValues.put("`gender`", userslistLocal.gender);
        contentValues.put("`user_id`", userslistLocal.user_id);
        contentValues.put("`is_aadhar_verified`", userslistLocal.is_aadhar_verified);
        contentValues.put("`is_enrolled`", userslistLocal.is_enrolled);
        contentValues.put("`is_enrolled_loacl`", userslistLocal.is_enrolled_loacl);
        contentValues.put("`is_reserved`", userslistLocal.is_reserved);
        contentValues.put("`is_relieved`", userslistLocal.is_relieved);
        contentValues.put("`image`", userslistLocal.image);
        contentValues.put("`cameraConfig`", userslistLocal.cameraConfig);
        contentValues.put("`datfile`", userslistLocal.datfile);
    }

    /**
     * Adds id first and then reuses bindToInsertValues, so the result describes the whole row with
     * its existing key, unlike the insert form.
     */
    @Override
    public final void bindToContentValues(final ContentValues contentValues,
                                          final Userslist_local userslistLocal) {
        contentValues.put("`id`", userslistLocal.id);
        bindToInsertValues(contentValues, userslistLocal);
    }

    @Override
    public final void bindToInsertStatement(final DatabaseStatement databaseStatement,
                                            final Userslist_local userslistLocal, final int start) {
        // start is the number of placeholders bound before these columns. With start = 0 the
        // indexes run 1..14 and match getInsertStatementQuery. That query leaves out id, so SQLite
        // assigns it.
        databaseStatement.bindStringOrNull(1 + start, userslistLocal.enrollmentNo);
        databaseStatement.bindStringOrNull(2 + start, userslistLocal.uuid);
        databaseStatement.bindStringOrNull(3 + start, userslistLocal.utype);
        databaseStatement.bindStringOrNull(4 + start, userslistLocal.firstName);
        databaseStatement.bindStringOrNull(5 + start, userslistLocal.gender);
        databaseStatement.bindStringOrNull(6 + start, userslistLocal.user_id);
        databaseStatement.bindStringOrNull(7 + start, userslistLocal.is_aadhar_verified);
        databaseStatement.bindStringOrNull(8 + start, userslistLocal.is_enrolled);
        databaseStatement.bindStringOrNull(9 + start, userslistLocal.is_enrolled_loacl);
        databaseStatement.bindStringOrNull(10 + start, userslistLocal.is_reserved);
        databaseStatement.bindStringOrNull(11 + start, userslistLocal.is_relieved);
        databaseStatement.bindStringOrNull(12 + start, userslistLocal.image);
        databaseStatement.bindStringOrNull(13 + start, userslistLocal.cameraConfig);
        // With start = 1, as bindToStatement passes, this index reaches 15, the last placeholder
        // in getCompiledStatementQuery; with start = 0 it stops at 14.
        databaseStatement.bindStringOrNull(14 + start, userslistLocal.datfile);
    }

    /**
     * Matches getCompiledStatementQuery, whose column list begins with id. It binds id at index 1
     * and then shifts every other column by one; for example, enrollmentNo lands at 1 + 1 = 2.
     */
    @Override
    public final void bindToStatement(final DatabaseStatement databaseStatement,
                                      final Userslist_local userslistLocal) {
        databaseStatement.bindLong(1, userslistLocal.id);
        bindToInsertStatement(databaseStatement, userslistLocal, 1);
    }

    /**
     * Follows getUpdateStatementQuery. Indexes 1 to 15 fill the SET list with id first, and index
     * 16 fills the WHERE key. Both positions receive the same id, so an update rewrites the row in
     * place and never moves it to another key.
     */
    @Override
    public final void bindToUpdateStatement(final DatabaseStatement databaseStatement,
                                            final Userslist_local userslistLocal) {
        databaseStatement.bindLong(1, userslistLocal.id);
        databaseStatement.bindStringOrNull(2, userslistLocal.enrollmentNo);
        databaseStatement.bindStringOrNull(3, userslistLocal.uuid);
        databaseStatement.bindStringOrNull(4, userslistLocal.utype);
        databaseStatement.bindStringOrNull(5, userslistLocal.firstName);
        databaseStatement.bindStringOrNull(6, userslistLocal.gender);
        databaseStatement.bindStringOrNull(7, userslistLocal.user_id);
        databaseStatement.bindStringOrNull(8, userslistLocal.is_aadhar_verified);
        databaseStatement.bindStringOrNull(9, userslistLocal.is_enrolled);
        databaseStatement.bindStringOrNull(10, userslistLocal.is_enrolled_loacl);
        databaseStatement.bindStringOrNull(11, userslistLocal.is_reserved);
        databaseStatement.bindStringOrNull(12, userslistLocal.is_relieved);
        databaseStatement.bindStringOrNull(13, userslistLocal.image);
        databaseStatement.bindStringOrNull(14, userslistLocal.cameraConfig);
        databaseStatement.bindStringOrNull(15, userslistLocal.datfile);
        // This is the WHERE placeholder. If no row has this id, the update changes nothing and no
        // error follows from it.
        databaseStatement.bindLong(16, userslistLocal.id);
    }

    @Override
    public final void bindToDeleteStatement(final DatabaseStatement databaseStatement,
                                            final Userslist_local userslistLocal) {
        // The id is the only placeholder in getDeleteStatementQuery, so the other fields do not
        // affect which row is removed.
        databaseStatement.bindLong(1, userslistLocal.id);
    }

    @Override
    public final ModelSaver<Userslist_local> createSingleModelSaver() {
        // Returns DBFlow's saver for models keyed by an autoincrementing column. It pairs with
        // getAutoIncrementingColumnName, getAutoIncrementingId and updateAutoIncrement below.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final boolean exists(final Userslist_local userslistLocal, final DatabaseWrapper databaseWrapper) {
        // An id of 0 or less returns false at once without touching the database. Otherwise it
        // counts rows matching getPrimaryConditionClause and reports whether at least one exists.
        // For example, id 0 gives false; id 7 gives true only if row 7 is present.
        return userslistLocal.id > 0 && SQLite.selectCountOf().from(Userslist_local.class).where(this.getPrimaryConditionClause(userslistLocal)).hasData(databaseWrapper);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Returns the shared static array itself, so a caller that changed an element would change
        // it for every later caller.
        return Userslist_local_Table.ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the same column that getCreationQuery declares INTEGER PRIMARY KEY
        // AUTOINCREMENT.
        return "id";
    }

    @Override
    public final Number getAutoIncrementingId(final Userslist_local userslistLocal) {
        return userslistLocal.id;
    }

    @Override
    public final String getCompiledStatementQuery() {
        // This is the full-row insert including id, with fifteen placeholders bound by
        // bindToStatement.
        return "INSERT INTO `Userslist_local`(`id`,`enrollmentNo`,`uuid`,`utype`,`firstName`,`gender`,`user_id`,`is_aadhar_verified`,`is_enrolled`,`is_enrolled_loacl`,`is_reserved`,`is_relieved`,`image`,`cameraConfig`,`datfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this harmless on a database that already has the table. It never
        // alters an existing table, though, so a changed column list is not applied by this
        // statement.
        return "CREATE TABLE IF NOT EXISTS `Userslist_local`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enrollmentNo` TEXT, `uuid` TEXT, `utype` TEXT, `firstName` TEXT, `gender` TEXT, `user_id` TEXT, `is_aadhar_verified` TEXT, `is_enrolled` TEXT, `is_enrolled_loacl` TEXT, `is_reserved` TEXT, `is_relieved` TEXT, `image` TEXT, `cameraConfig` TEXT, `datfile` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        // This removes at most one row, because id is the primary key.
        return "DELETE FROM `Userslist_local` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Under AUTOINCREMENT, SQLite gives each new id a value larger than any id the table has
        // held, so keys of deleted rows are not handed out again.
        return "INSERT INTO `Userslist_local`(`enrollmentNo`,`uuid`,`utype`,`firstName`,`gender`,`user_id`,`is_aadhar_verified`,`is_enrolled`,`is_enrolled_loacl`,`is_reserved`,`is_relieved`,`image`,`cameraConfig`,`datfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final Class<Userslist_local> getModelClass() {
        return Userslist_local.class;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(final Userslist_local userslistLocal) {
        // This builds the clause `id` = value that exists uses. Because id is the primary key, it
        // matches at most one row.
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(Userslist_local_Table.id.eq(userslistLocal.id));
        return clause;
    }

    @Override
    public final Property getProperty(final String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "gender" and "`gender`" reach the same
        // case. The switch compares exact strings, so "Gender" falls through to default.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`": {
                return Userslist_local_Table.id;
            }
            case "`enrollmentNo`": {
                return Userslist_local_Table.enrollmentNo;
            }
            case "`uuid`": {
                return Userslist_local_Table.uuid;
            }
            case "`utype`": {
                return Userslist_local_Table.utype;
            }
            case "`firstName`": {
                return Userslist_local_Table.firstName;
            }
            case "`gender`": {
                return Userslist_local_Table.gender;
            }
            case "`user_id`": {
                return Userslist_local_Table.user_id;
            }
            case "`is_aadhar_verified`": {
                return Userslist_local_Table.is_aadhar_verified;
            }
            case "`is_enrolled`": {
                return Userslist_local_Table.is_enrolled;
            }
            case "`is_enrolled_loacl`": {
                return Userslist_local_Table.is_enrolled_loacl;
            }
            case "`is_reserved`": {
                return Userslist_local_Table.is_reserved;
            }
            case "`is_relieved`": {
                return Userslist_local_Table.is_relieved;
            }
            case "`image`": {
                return Userslist_local_Table.image;
            }
            case "`cameraConfig`": {
                return Userslist_local_Table.cameraConfig;
            }
            case "`datfile`": {
                return Userslist_local_Table.datfile;
            }
            default: {
                // This is thrown for any name that is not one of the fifteen columns here, such as
                // a column of another table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final String getTableName() {
        // The name is backtick-quoted to match the table name inside the SQL strings above.
        return "`Userslist_local`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // This sets id to its own value along with the other fourteen columns. The trailing WHERE
        // id selects which row is rewritten.
        return "UPDATE `Userslist_local` SET `id`=?,`enrollmentNo`=?,`uuid`=?,`utype`=?,`firstName`=?,`gender`=?,`user_id`=?,`is_aadhar_verified`=?,`is_enrolled`=?,`is_enrolled_loacl`=?,`is_reserved`=?,`is_relieved`=?,`image`=?,`cameraConfig`=?,`datfile`=? WHERE `id`=?";
    }

    /**
     * Reads each column by name rather than position, so the cursor's column order does not
     * matter. The OrDefault getters return a default, 0 for id and null for strings, when a column
     * is absent or null. A query that selects only some columns therefore leaves the other fields
     * at those defaults instead of failing.
     */
    @Override
    public final void loadFromCursor(final FlowCursor flowCursor, final Userslist_local userslistLocal) {
        userslistLocal.id = flowCursor.getIntOrDefault("id");
        userslistLocal.enrollmentNo = flowCursor.getStringOrDefault("enrollmentNo");
        userslistLocal.uuid = flowCursor.getStringOrDefault("uuid");
        userslistLocal.utype = flowCursor.getStringOrDefault("utype");
        userslistLocal.firstName = flowCursor.getStringOrDefault("firstName");
        userslistLocal.gender = flowCursor.getStringOrDefault("gender");
        userslistLocal.user_id = flowCursor.getStringOrDefault("user_id");
        userslistLocal.is_aadhar_verified = flowCursor.getStringOrDefault("is_aadhar_verified");
        userslistLocal.is_enrolled = flowCursor.getStringOrDefault("is_enrolled");
        userslistLocal.is_enrolled_loacl = flowCursor.getStringOrDefault("is_enrolled_loacl");
        userslistLocal.is_reserved = flowCursor.getStringOrDefault("is_reserved");
        userslistLocal.is_relieved = flowCursor.getStringOrDefault("is_relieved");
        userslistLocal.image = flowCursor.getStringOrDefault("image");
        userslistLocal.cameraConfig = flowCursor.getStringOrDefault("cameraConfig");
        userslistLocal.datfile = flowCursor.getStringOrDefault("datfile");
    }

    @Override
    public final Userslist_local newInstance() {
        // Supplies the empty object that DBFlow fills through loadFromCursor when it turns a
        // cursor row into a model.
        return new Userslist_local();
    }

    @Override
    public final void updateAutoIncrement(final Userslist_local userslistLocal, final Number number) {
        // Stores the key SQLite assigned after an insert. intValue narrows the Number to int, so
        // only ids up to 2147483647 fit in the field unchanged.
        userslistLocal.id = number.intValue();
    }
}
