/*
 * Maps the Supervisors_RegisteredList_local model to a SQLite table through DBFlow's ModelAdapter
 * contract. It holds one Property per column for building queries and the SQL text for create,
 * insert, update and delete. Its bind methods copy model fields into ContentValues or into the
 * positional placeholders of those statements, and loadFromCursor copies a result row back into a
 * model. The bind order and the placeholder order in each SQL string must match index for index,
 * so adding or reordering a column means editing the field list, every bind method, every query
 * string and getProperty together. The integer id is the autoincrement primary key that identifies
 * rows for exists, update and delete.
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

public final class Supervisors_RegisteredList_local_Table extends ModelAdapter<Supervisors_RegisteredList_local> {
  /**
   * Each Property names a column of this table and is used to build typed conditions, as
   * getPrimaryConditionClause does with id.eq(...).
   */
  public static final Property<Integer> id = new Property<Integer>(Supervisors_RegisteredList_local.class, "id");

  public static final Property<String> enrollmentNo = new Property<String>(Supervisors_RegisteredList_local.class, "enrollmentNo");

  public static final Property<String> uuid = new Property<String>(Supervisors_RegisteredList_local.class, "uuid");

  public static final Property<String> utype = new Property<String>(Supervisors_RegisteredList_local.class, "utype");

  public static final Property<String> firstName = new Property<String>(Supervisors_RegisteredList_local.class, "firstName");

  public static final Property<String> gender = new Property<String>(Supervisors_RegisteredList_local.class, "gender");

  public static final Property<String> user_id = new Property<String>(Supervisors_RegisteredList_local.class, "user_id");

  public static final Property<String> is_aadhar_verified = new Property<String>(Supervisors_RegisteredList_local.class, "is_aadhar_verified");

  public static final Property<String> is_enrolled = new Property<String>(Supervisors_RegisteredList_local.class, "is_enrolled");

  public static final Property<String> is_enrolled_loacl = new Property<String>(Supervisors_RegisteredList_local.class, "is_enrolled_loacl");

  public static final Property<String> is_reserved = new Property<String>(Supervisors_RegisteredList_local.class, "is_reserved");

  public static final Property<String> is_relieved = new Property<String>(Supervisors_RegisteredList_local.class, "is_relieved");

  public static final Property<String> image = new Property<String>(Supervisors_RegisteredList_local.class, "image");

  public static final Property<String> cameraConfig = new Property<String>(Supervisors_RegisteredList_local.class, "cameraConfig");

  public static final Property<String> datfile = new Property<String>(Supervisors_RegisteredList_local.class, "datfile");

  /**
   * Same order as the columns in getCreationQuery; handed out unchanged by getAllColumnProperties.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {id,enrollmentNo,uuid,utype,firstName,gender,user_id,is_aadhar_verified,is_enrolled,is_enrolled_loacl,is_reserved,is_relieved,image,cameraConfig,datfile};

  public Supervisors_RegisteredList_local_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues,
      Supervisors_RegisteredList_local model) {
    // The id goes in first so the ContentValues carries all 15 columns; bindToInsertValues alone
    // leaves id out so the database can assign it.
    contentValues.put("`id`", model.id);

    bindToInsertValues(contentValues, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement sqLiteStatement,
      Supervisors_RegisteredList_local model) {
    // Fills the single placeholder in getDeleteStatementQuery, `id`=?.
    sqLiteStatement.bindLong(1, model.id);
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      Supervisors_RegisteredList_local model) {
    contentValues.put("`enrollmentNo`", model.enrollmentNo);

    contentValues.put("`uuid`", model.uuid);

    contentValues.put("`utype`", model.utype);

    contentValues.put("`firstName`", model.firstName);

    contentValues.put("`gender`", model.gender);

    contentValues.put("`user_id`", model.user_id);

    contentValues.put("`is_aadhar_verified`", model.is_aadhar_verified);

    contentValues.put("`is_enrolled`", model.is_enrolled);

    contentValues.put("`is_enrolled_loacl`", model.is_enrolled_loacl);

    contentValues.put("`is_reserved`", model.is_reserved);

    contentValues.put("`is_relieved`", model.is_relieved);

    contentValues.put("`image`", model.image);

    contentValues.put("`cameraConfig`", model.cameraConfig);

    contentValues.put("`datfile`", model.datfile);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      Supervisors_RegisteredList_local model) {
    // Targets getCompiledStatementQuery, which has 15 placeholders with id first.
    sqLiteStatement.bindLong(1, model.id);

    // Passing start = 1 shifts the remaining columns by one, so enrollmentNo lands at index 2 and
    // datfile at 15.
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      Supervisors_RegisteredList_local model, int start) {
    // Index is offset by start: with start 0 (getInsertStatementQuery, no id column) enrollmentNo
    // is 1 and datfile 14; with start 1 they are 2 and 15. bindStringOrNull binds SQL NULL for a
    // null field.
    sqLiteStatement.bindStringOrNull(1 + start, model.enrollmentNo);

    sqLiteStatement.bindStringOrNull(2 + start, model.uuid);

    sqLiteStatement.bindStringOrNull(3 + start, model.utype);

    sqLiteStatement.bindStringOrNull(4 + start, model.firstName);

    sqLiteStatement.bindStringOrNull(5 + start, model.gender);

    sqLiteStatement.bindStringOrNull(6 + start, model.user_id);

    sqLiteStatement.bindStringOrNull(7 + start, model.is_aadhar_verified);

    sqLiteStatement.bindStringOrNull(8 + start, model.is_enrolled);

    sqLiteStatement.bindStringOrNull(9 + start, model.is_enrolled_loacl);

    sqLiteStatement.bindStringOrNull(10 + start, model.is_reserved);

    sqLiteStatement.bindStringOrNull(11 + start, model.is_relieved);

    sqLiteStatement.bindStringOrNull(12 + start, model.image);

    sqLiteStatement.bindStringOrNull(13 + start, model.cameraConfig);

    sqLiteStatement.bindStringOrNull(14 + start, model.datfile);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement sqLiteStatement,
      Supervisors_RegisteredList_local model) {
    // Indexes 1 to 15 fill the SET list of getUpdateStatementQuery in order.
    sqLiteStatement.bindLong(1, model.id);

    sqLiteStatement.bindStringOrNull(2, model.enrollmentNo);

    sqLiteStatement.bindStringOrNull(3, model.uuid);

    sqLiteStatement.bindStringOrNull(4, model.utype);

    sqLiteStatement.bindStringOrNull(5, model.firstName);

    sqLiteStatement.bindStringOrNull(6, model.gender);

    sqLiteStatement.bindStringOrNull(7, model.user_id);

    sqLiteStatement.bindStringOrNull(8, model.is_aadhar_verified);

    sqLiteStatement.bindStringOrNull(9, model.is_enrolled);

    sqLiteStatement.bindStringOrNull(10, model.is_enrolled_loacl);

    sqLiteStatement.bindStringOrNull(11, model.is_reserved);

    sqLiteStatement.bindStringOrNull(12, model.is_relieved);

    sqLiteStatement.bindStringOrNull(13, model.image);

    sqLiteStatement.bindStringOrNull(14, model.cameraConfig);

    sqLiteStatement.bindStringOrNull(15, model.datfile);

    // Index 16 is the WHERE `id`=? placeholder; it gets the same model.id as the SET clause, so
    // the row keeps its id.
    sqLiteStatement.bindLong(16, model.id);
  }

  @Override
  public final boolean exists(Supervisors_RegisteredList_local model, DatabaseWrapper wrapper) {
    // An id of 0 or below, such as an int field never assigned, short-circuits to false without
    // touching the database; otherwise it asks whether any row matches the id.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Supervisors_RegisteredList_local.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Supervisors_RegisteredList_local model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Rows are matched on id alone; the other columns play no part in identity.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Supervisors_RegisteredList_local`(`id`,`enrollmentNo`,`uuid`,`utype`,`firstName`,`gender`,`user_id`,`is_aadhar_verified`,`is_enrolled`,`is_enrolled_loacl`,`is_reserved`,`is_relieved`,`image`,`cameraConfig`,`datfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void updateAutoIncrement(Supervisors_RegisteredList_local model, Number id) {
    // Writes the database-generated key back into the model after an insert; intValue keeps only
    // the low 32 bits of a larger Number.
    model.id = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(Supervisors_RegisteredList_local model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    // Names the column whose value SQLite generates, matching AUTOINCREMENT in getCreationQuery.
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated runs harmless; every column except id is stored as TEXT, which
    // suits the all-String fields.
    return "CREATE TABLE IF NOT EXISTS `Supervisors_RegisteredList_local`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enrollmentNo` TEXT, `uuid` TEXT, `utype` TEXT, `firstName` TEXT, `gender` TEXT, `user_id` TEXT, `is_aadhar_verified` TEXT, `is_enrolled` TEXT, `is_enrolled_loacl` TEXT, `is_reserved` TEXT, `is_relieved` TEXT, `image` TEXT, `cameraConfig` TEXT, `datfile` TEXT)";
  }

  @Override
  public final Class<Supervisors_RegisteredList_local> getModelClass() {
    return Supervisors_RegisteredList_local.class;
  }

  @Override
  public final String getTableName() {
    return "`Supervisors_RegisteredList_local`";
  }

  @Override
  public final ModelSaver<Supervisors_RegisteredList_local> createSingleModelSaver() {
    // This saver works with getAutoIncrementingId and updateAutoIncrement so that a saved model
    // ends up holding its generated id.
    return new AutoIncrementModelSaver<Supervisors_RegisteredList_local>();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Supervisors_RegisteredList_local` WHERE `id`=?";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Supervisors_RegisteredList_local`(`enrollmentNo`,`uuid`,`utype`,`firstName`,`gender`,`user_id`,`is_aadhar_verified`,`is_enrolled`,`is_enrolled_loacl`,`is_reserved`,`is_relieved`,`image`,`cameraConfig`,`datfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "id" and "`id`" both reach the "`id`" case
    // below.
    final String quotedColumnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (quotedColumnName) {
      case "`id`": {
        return id;
      }
      case "`enrollmentNo`": {
        return enrollmentNo;
      }
      case "`uuid`": {
        return uuid;
      }
      case "`utype`": {
        return utype;
      }
      case "`firstName`": {
        return firstName;
      }
      case "`gender`": {
        return gender;
      }
      case "`user_id`": {
        return user_id;
      }
      case "`is_aadhar_verified`": {
        return is_aadhar_verified;
      }
      case "`is_enrolled`": {
        return is_enrolled;
      }
      case "`is_enrolled_loacl`": {
        return is_enrolled_loacl;
      }
      case "`is_reserved`": {
        return is_reserved;
      }
      case "`is_relieved`": {
        return is_relieved;
      }
      case "`image`": {
        return image;
      }
      case "`cameraConfig`": {
        return cameraConfig;
      }
      case "`datfile`": {
        return datfile;
      }
      default: {
        // Any name that is not one of the 15 columns, including a differently cased one, ends
        // here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Supervisors_RegisteredList_local` SET `id`=?,`enrollmentNo`=?,`uuid`=?,`utype`=?,`firstName`=?,`gender`=?,`user_id`=?,`is_aadhar_verified`=?,`is_enrolled`=?,`is_enrolled_loacl`=?,`is_reserved`=?,`is_relieved`=?,`image`=?,`cameraConfig`=?,`datfile`=? WHERE `id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Supervisors_RegisteredList_local model) {
    // Columns are looked up by name, not position; the OrDefault getters give a default (0 for the
    // int, null for the Strings) rather than failing when a value is absent.
    model.id = cursor.getIntOrDefault("id");
    model.enrollmentNo = cursor.getStringOrDefault("enrollmentNo");
    model.uuid = cursor.getStringOrDefault("uuid");
    model.utype = cursor.getStringOrDefault("utype");
    model.firstName = cursor.getStringOrDefault("firstName");
    model.gender = cursor.getStringOrDefault("gender");
    model.user_id = cursor.getStringOrDefault("user_id");
    model.is_aadhar_verified = cursor.getStringOrDefault("is_aadhar_verified");
    model.is_enrolled = cursor.getStringOrDefault("is_enrolled");
    model.is_enrolled_loacl = cursor.getStringOrDefault("is_enrolled_loacl");
    model.is_reserved = cursor.getStringOrDefault("is_reserved");
    model.is_relieved = cursor.getStringOrDefault("is_relieved");
    model.image = cursor.getStringOrDefault("image");
    model.cameraConfig = cursor.getStringOrDefault("cameraConfig");
    model.datfile = cursor.getStringOrDefault("datfile");
  }

  @Override
  public final Supervisors_RegisteredList_local newInstance() {
    // Supplies the empty model that loadFromCursor fills, so Supervisors_RegisteredList_local
    // needs a no-argument constructor.
    return new Supervisors_RegisteredList_local();
  }
}
