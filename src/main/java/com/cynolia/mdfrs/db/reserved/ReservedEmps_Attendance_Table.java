/*
 * Maps ReservedEmps_Attendance objects to and from the SQLite table of the same name through
 * DBFlow's ModelAdapter. Its three text columns are bound in one fixed order, student_id, id then
 * datetime, by both statement binders, so the placeholder lists in the SQL strings must keep that
 * order. Rows are keyed by student_id alone: exists, update and delete all match on it, so at most
 * one row is kept per student_id, and the column named id is ordinary data.
 */
package com.cynolia.mdfrs.db.reserved;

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

public final class ReservedEmps_Attendance_Table extends ModelAdapter<ReservedEmps_Attendance> {
/**
   * Primary Key.
   */
  public static final Property<String> student_id = new Property<String>(ReservedEmps_Attendance.class, "student_id");

  /**
   * Plain text column with no key role; getPrimaryConditionClause never looks at it.
   */
  public static final Property<String> id = new Property<String>(ReservedEmps_Attendance.class, "id");

  public static final Property<String> datetime = new Property<String>(ReservedEmps_Attendance.class, "datetime");

  /**
   * Same order as the creation and insert queries, and as the indexes used by
   * bindToInsertStatement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{student_id,id,datetime};

  public ReservedEmps_Attendance_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ReservedEmps_Attendance> getModelClass() {
    return ReservedEmps_Attendance.class;
  }

  @Override
  public final String getTableName() {
    return "`ReservedEmps_Attendance`";
  }

  @Override
  public final ReservedEmps_Attendance newInstance() {
    return new ReservedEmps_Attendance();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      ReservedEmps_Attendance model) {

    // Keys carry the same backtick quoting as the SQL strings; a null field is stored as SQL NULL.
    values.put("`student_id`", model.student_id);
    values.put("`id`", model.id);
    values.put("`datetime`", model.datetime);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      ReservedEmps_Attendance model, int position) {

    // position shifts every index, so with position 0 these fill the three placeholders of
    // getCompiledStatementQuery at 1, 2 and 3.
    statement.bindStringOrNull(1 + position, model.student_id);
    statement.bindStringOrNull(2 + position, model.id);
    statement.bindStringOrNull(3 + position, model.datetime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      ReservedEmps_Attendance model) {

    statement.bindStringOrNull(1, model.student_id);
    statement.bindStringOrNull(2, model.id);
    statement.bindStringOrNull(3, model.datetime);
    // Index 4 is the WHERE placeholder of getUpdateStatementQuery and takes the same student_id as
    // index 1, so the row updated is the one whose key equals the model's current student_id.
    statement.bindStringOrNull(4, model.student_id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      ReservedEmps_Attendance model) {

    // The single placeholder of getDeleteStatementQuery, so deletion removes the row keyed by this
    // student_id.
    statement.bindStringOrNull(1, model.student_id);
  }

  @Override
  public final boolean exists(ReservedEmps_Attendance model, DatabaseWrapper wrapper) {
    // Counts rows matching the key clause; hasData is true when any row matches, and DBFlow's save
    // uses this answer to choose between update and insert.
    return SQLite.selectCountOf()
    .from(ReservedEmps_Attendance.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ReservedEmps_Attendance model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(student_id.eq(model.student_id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ReservedEmps_Attendance`(`student_id`,`id`,`datetime`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ReservedEmps_Attendance` SET `student_id`=?,`id`=?,`datetime`=? WHERE `student_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ReservedEmps_Attendance` WHERE `student_id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // student_id is a PRIMARY KEY without AUTOINCREMENT, so its value always comes from the model;
    // IF NOT EXISTS leaves an already created table as it is.
    return "CREATE TABLE IF NOT EXISTS `ReservedEmps_Attendance`(`student_id` TEXT, `id` TEXT, `datetime` TEXT, PRIMARY KEY(`student_id`))";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both "id" and "`id`" reach the same case; any other name throws
    // IllegalArgumentException.
    final String name = QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`student_id`": {
        return student_id;
      }
      case "`id`": {
        return id;
      }
      case "`datetime`": {
        return datetime;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ReservedEmps_Attendance model) {

    // Each read falls back to null when the column is absent from the cursor or holds NULL, rather
    // than throwing.
    model.student_id = cursor.getStringOrDefault("student_id");
    model.id = cursor.getStringOrDefault("id");
    model.datetime = cursor.getStringOrDefault("datetime");
  }
}
