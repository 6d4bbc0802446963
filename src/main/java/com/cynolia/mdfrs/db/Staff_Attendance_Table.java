/*
 * Maps Staff_Attendance objects to and from the SQLite table Staff_Attendance for DBFlow, with
 * three text columns and student_id as the only primary key. DBFlow calls the bind methods to fill
 * the placeholders of the insert, update and delete SQL returned below. It calls loadFromCursor to
 * read a row back into a model, and getPrimaryConditionClause to find a row by student_id, which
 * exists also uses. Parameters are bound by position, so the column order must match in
 * ALL_COLUMN_PROPERTIES, the creation query, the insert SQL and the bind methods.
 */
package com.cynolia.mdfrs.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Staff_Attendance_Table extends ModelAdapter<Staff_Attendance> {

  /**
   * Primary Key
   */
  public static final Property<String> student_id = new Property<String>(Staff_Attendance.class, "student_id");

  public static final Property<String> id = new Property<String>(Staff_Attendance.class, "id");

  public static final Property<String> datetime = new Property<String>(Staff_Attendance.class, "datetime");

  /**
   * Order matches the table's columns and the insert placeholders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{student_id,id,datetime};

  public Staff_Attendance_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Staff_Attendance> getModelClass() {
    return Staff_Attendance.class;
  }

  @Override
  public final String getTableName() {
    return "`Staff_Attendance`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets callers pass a bare or a backtick-quoted name: "id" becomes "`id`" and
    // matches the same case.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`student_id`": {
        return student_id;
      }
      case "`id`": {
        return id;
      }
      case "`datetime`": {
        return datetime;
      }
      default:
        // A column name from another table, or a typo, fails loudly instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      Staff_Attendance model) {
    // The delete SQL has one placeholder, the student_id in its WHERE clause.
    databaseStatement.bindStringOrNull(1, model.student_id);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      Staff_Attendance model) {
    // The keys carry backticks to match the quoted column names in the table's SQL.
    contentValues.put("`student_id`", model.student_id);
    contentValues.put("`id`", model.id);
    contentValues.put("`datetime`", model.datetime);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      Staff_Attendance model, int start) {
    // Positions are offset by start so these three values can follow parameters the caller has
    // already bound; with start 0 they fill placeholders 1 to 3.
    databaseStatement.bindStringOrNull(start + 1, model.student_id);
    databaseStatement.bindStringOrNull(start + 2, model.id);
    databaseStatement.bindStringOrNull(start + 3, model.datetime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      Staff_Attendance model) {
    databaseStatement.bindStringOrNull(1, model.student_id);
    databaseStatement.bindStringOrNull(2, model.id);
    databaseStatement.bindStringOrNull(3, model.datetime);
    // The fourth placeholder is the WHERE key, so an update finds the row by the model's
    // student_id and writes all three columns, the key included.
    databaseStatement.bindStringOrNull(4, model.student_id);
  }

  @Override
  public final boolean exists(Staff_Attendance model, DatabaseWrapper wrapper) {
    // Counts rows whose student_id equals the model's; id and datetime play no part.
    return SQLite.selectCountOf()
    .from(Staff_Attendance.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Staff_Attendance model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only student_id identifies a row, so two models with the same student_id refer to the same
    // record.
    clause.and(student_id.eq(model.student_id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run each time the database is set up without error. Because
    // student_id is the primary key, inserting a second row with the same student_id breaks the
    // key constraint.
    return "CREATE TABLE IF NOT EXISTS `Staff_Attendance`(`student_id` TEXT, `id` TEXT, `datetime` TEXT, PRIMARY KEY(`student_id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Staff_Attendance`(`student_id`,`id`,`datetime`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Staff_Attendance` SET `student_id`=?,`id`=?,`datetime`=? WHERE `student_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Staff_Attendance` WHERE `student_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      Staff_Attendance model) {
    // Columns are read by name, so their order in the cursor does not matter.
    model.student_id = cursor.getStringOrDefault("student_id");
    model.id = cursor.getStringOrDefault("id");
    model.datetime = cursor.getStringOrDefault("datetime");
  }

  @Override
  public final Staff_Attendance newInstance() {
    return new Staff_Attendance();
  }
}
