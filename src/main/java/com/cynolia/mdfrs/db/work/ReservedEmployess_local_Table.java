/*
 * Maps ReservedEmployess_local objects to and from an SQLite table whose integer id column is
 * filled by AUTOINCREMENT, through DBFlow's ModelAdapter. Two insert forms exist:
 * getInsertStatementQuery leaves id out so SQLite assigns it, and getCompiledStatementQuery
 * includes it, with bindToStatement binding id at index 1 and then shifting every other column by
 * one. After an insert the generated row id is copied back into model.id through
 * updateAutoIncrement, and exists treats any id of 0 or less as a row not yet stored. The fifteen
 * columns appear in one fixed order across the property array, the SQL strings and every binder,
 * so a change to one must be made in all of them.
 */
package com.cynolia.mdfrs.db.work;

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

public final class ReservedEmployess_local_Table extends ModelAdapter<ReservedEmployess_local> {
/**
   * Primary Key.
   */
  public static final Property<Integer> id = new Property<Integer>(ReservedEmployess_local.class, "id");

  public static final Property<String> enrollmentNo = new Property<String>(ReservedEmployess_local.class, "enrollmentNo");

  public static final Property<String> uuid = new Property<String>(ReservedEmployess_local.class, "uuid");

  public static final Property<String> utype = new Property<String>(ReservedEmployess_local.class, "utype");

  public static final Property<String> firstName = new Property<String>(ReservedEmployess_local.class, "firstName");

  public static final Property<String> gender = new Property<String>(ReservedEmployess_local.class, "gender");

  public static final Property<String> user_id = new Property<String>(ReservedEmployess_local.class, "user_id");

  public static final Property<String> is_aadhar_verified = new Property<String>(ReservedEmployess_local.class, "is_aadhar_verified");

  public static final Property<String> is_enrolled = new Property<String>(ReservedEmployess_local.class, "is_enrolled");

  public static final Property<String> is_enrolled_loacl = new Property<String>(ReservedEmployess_local.class, "is_enrolled_loacl");

  public static final Property<String> is_reserved = new Property<String>(ReservedEmployess_local.class, "is_reserved");

  public static final Property<String> is_relieved = new Property<String>(ReservedEmployess_local.class, "is_relieved");

  public static final Property<String> image = new Property<String>(ReservedEmployess_local.class, "image");

  public static final Property<String> cameraConfig = new Property<String>(ReservedEmployess_local.class, "cameraConfig");

  public static final Property<String> datfile = new Property<String>(ReservedEmployess_local.class, "datfile");

  /**
   * id first, then the fourteen data columns in the order used by getCompiledStatementQuery and
   * getUpdateStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,enrollmentNo,uuid,utype,firstName,gender,user_id,is_aadhar_verified,is_enrolled,is_enrolled_loacl,is_reserved,is_relieved,image,cameraConfig,datfile};

  public ReservedEmployess_local_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ReservedEmployess_local> getModelClass() {
    return ReservedEmployess_local.class;
  }

  @Override
  public final String getTableName() {
    return "`ReservedEmployess_local`";
  }

  @Override
  public final ReservedEmployess_local newInstance() {
    return new ReservedEmployess_local();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(ReservedEmployess_local model) {
    // Autoboxes the int field, so an unsaved model reports 0 rather than null.
    return model.id;
  }

  @Override
  public final void updateAutoIncrement(ReservedEmployess_local model, Number id) {
    // intValue keeps only the low 32 bits of the generated row id, so a row id above
    // Integer.MAX_VALUE would wrap.
    model.id = id.intValue();
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ReservedEmployess_local model) {

    // id is left out so that an insert built from these values lets SQLite pick the key.
    values.put("`enrollmentNo`", model.enrollmentNo);
    values.put("`uuid`", model.uuid);
    values.put("`utype`", model.utype);
    values.put("`firstName`", model.firstName);
    values.put("`gender`", model.gender);
    values.put("`user_id`", model.user_id);
    values.put("`is_aadhar_verified`", model.is_aadhar_verified);
    values.put("`is_enrolled`", model.is_enrolled);
    values.put("`is_enrolled_loacl`", model.is_enrolled_loacl);
    values.put("`is_reserved`", model.is_reserved);
    values.put("`is_relieved`", model.is_relieved);
    values.put("`image`", model.image);
    values.put("`cameraConfig`", model.cameraConfig);
    values.put("`datfile`", model.datfile);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ReservedEmployess_local model, int position) {

    // With position 0 these fill the fourteen placeholders of getInsertStatementQuery; with
    // position 1, as passed by bindToStatement, enrollmentNo lands at 2 and datfile at 15, after
    // id at 1.
    statement.bindStringOrNull(1 + position, model.enrollmentNo);
    statement.bindStringOrNull(2 + position, model.uuid);
    statement.bindStringOrNull(3 + position, model.utype);
    statement.bindStringOrNull(4 + position, model.firstName);
    statement.bindStringOrNull(5 + position, model.gender);
    statement.bindStringOrNull(6 + position, model.user_id);
    statement.bindStringOrNull(7 + position, model.is_aadhar_verified);
    statement.bindStringOrNull(8 + position, model.is_enrolled);
    statement.bindStringOrNull(9 + position, model.is_enrolled_loacl);
    statement.bindStringOrNull(10 + position, model.is_reserved);
    statement.bindStringOrNull(11 + position, model.is_relieved);
    statement.bindStringOrNull(12 + position, model.image);
    statement.bindStringOrNull(13 + position, model.cameraConfig);
    statement.bindStringOrNull(14 + position, model.datfile);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ReservedEmployess_local model) {

    // Indexes 1 to 15 are the SET list of getUpdateStatementQuery, and index 16 is its WHERE
    // placeholder; both id bindings read the same model.id, so the key is rewritten with its own
    // value and the matched row keeps its id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.enrollmentNo);
    statement.bindStringOrNull(3, model.uuid);
    statement.bindStringOrNull(4, model.utype);
    statement.bindStringOrNull(5, model.firstName);
    statement.bindStringOrNull(6, model.gender);
    statement.bindStringOrNull(7, model.user_id);
    statement.bindStringOrNull(8, model.is_aadhar_verified);
    statement.bindStringOrNull(9, model.is_enrolled);
    statement.bindStringOrNull(10, model.is_enrolled_loacl);
    statement.bindStringOrNull(11, model.is_reserved);
    statement.bindStringOrNull(12, model.is_relieved);
    statement.bindStringOrNull(13, model.image);
    statement.bindStringOrNull(14, model.cameraConfig);
    statement.bindStringOrNull(15, model.datfile);
    statement.bindLong(16, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      ReservedEmployess_local model) {

    // The single placeholder of getDeleteStatementQuery, so deletion removes the row with this id.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToContentValues(ContentValues values, ReservedEmployess_local model) {
    // Adding id before the insert values yields all fifteen columns, for writes that keep an
    // existing key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, ReservedEmployess_local model) {
    // Index 1 holds id, and the offset of 1 moves the fourteen data columns to 2 to 15, matching
    // getCompiledStatementQuery.
    statement.bindLong(1 , model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final ModelSaver<ReservedEmployess_local> createSingleModelSaver() {
    // The auto-increment saver picks the insert form from whether getAutoIncrementingId is above 0
    // and passes the new row id to updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final boolean exists(ReservedEmployess_local model, DatabaseWrapper wrapper) {
    // The id check short-circuits, so a fresh model with id 0 is reported absent without a query,
    // and saving it inserts a new row.
    return model.id > 0 && SQLite.selectCountOf()
    .from(ReservedEmployess_local.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ReservedEmployess_local model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches on id alone; the other columns play no part in finding a row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getInsertStatementQuery() {
    // Fourteen placeholders and no id, filled by bindToInsertStatement at position 0.
    return "INSERT INTO `ReservedEmployess_local`(`enrollmentNo`,`uuid`,`utype`,`firstName`,`gender`,`user_id`,`is_aadhar_verified`,`is_enrolled`,`is_enrolled_loacl`,`is_reserved`,`is_relieved`,`image`,`cameraConfig`,`datfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Fifteen placeholders with id first, filled by bindToStatement.
    return "INSERT INTO `ReservedEmployess_local`(`id`,`enrollmentNo`,`uuid`,`utype`,`firstName`,`gender`,`user_id`,`is_aadhar_verified`,`is_enrolled`,`is_enrolled_loacl`,`is_reserved`,`is_relieved`,`image`,`cameraConfig`,`datfile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ReservedEmployess_local` SET `id`=?,`enrollmentNo`=?,`uuid`=?,`utype`=?,`firstName`=?,`gender`=?,`user_id`=?,`is_aadhar_verified`=?,`is_enrolled`=?,`is_enrolled_loacl`=?,`is_reserved`=?,`is_relieved`=?,`image`=?,`cameraConfig`=?,`datfile`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ReservedEmployess_local` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT makes SQLite hand out ids above any it has used before, so a deleted row's id
    // is not given to a later insert.
    return "CREATE TABLE IF NOT EXISTS `ReservedEmployess_local`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enrollmentNo` TEXT, `uuid` TEXT, `utype` TEXT, `firstName` TEXT, `gender` TEXT, `user_id` TEXT, `is_aadhar_verified` TEXT, `is_enrolled` TEXT, `is_enrolled_loacl` TEXT, `is_reserved` TEXT, `is_relieved` TEXT, `image` TEXT, `cameraConfig` TEXT, `datfile` TEXT)";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "id" and "`id`" reach the same case; any other name throws
    // IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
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
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ReservedEmployess_local model) {

    // A NULL or missing id reads as 0, which exists then treats as a row not yet stored; each
    // string column falls back to null in the same way.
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
}
