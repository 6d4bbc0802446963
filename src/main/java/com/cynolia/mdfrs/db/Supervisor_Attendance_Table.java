/*
 * Maps Supervisor_Attendance objects to and from the SQLite table Supervisor_Attendance, which has
 * two text columns keyed by supervisor_id alone. DBFlow binds model fields into the insert, update
 * and delete SQL below by position, and reads rows back by column name in loadFromCursor.
 * getPrimaryConditionClause builds the supervisor_id match that exists uses to look a row up. Any
 * new column must be added in the same place in the property array, the SQL strings and every bind
 * method.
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

public final class Supervisor_Attendance_Table extends ModelAdapter<Supervisor_Attendance> {

  /**
   * Primary Key
   */
  public static final Property<String> supervisor_id = new Property<String>(Supervisor_Attendance.class, "supervisor_id");

  public static final Property<String> id = new Property<String>(Supervisor_Attendance.class, "id");

  /**
   * Order matches the table's columns and the insert placeholders.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{supervisor_id,id};

  public Supervisor_Attendance_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Supervisor_Attendance> getModelClass() {
    return Supervisor_Attendance.class;
  }

  @Override
  public final String getTableName() {
    return "`Supervisor_Attendance`";
  }

  @Override
  public final Property getProperty(String columnName) {
    // "supervisor_id" and "`supervisor_id`" both resolve here, because the name is quoted before
    // the switch.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`supervisor_id`": {
        return supervisor_id;
      }
      case "`id`": {
        return id;
      }
      default:
        // Names that are not columns of this table throw instead of returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
      Supervisor_Attendance model) {
    // Fills the single WHERE placeholder of the delete SQL.
    databaseStatement.bindStringOrNull(1, model.supervisor_id);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues,
      Supervisor_Attendance model) {
    contentValues.put("`supervisor_id`", model.supervisor_id);
    contentValues.put("`id`", model.id);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement,
      Supervisor_Attendance model, int start) {
    databaseStatement.bindStringOrNull(start + 1, model.supervisor_id);
    // With start 0 these fill placeholders 1 and 2; a non-zero start shifts both past parameters
    // already bound.
    databaseStatement.bindStringOrNull(start + 2, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
      Supervisor_Attendance model) {
    databaseStatement.bindStringOrNull(1, model.supervisor_id);
    databaseStatement.bindStringOrNull(2, model.id);
    // The third placeholder is the WHERE key, so the row is found by the model's supervisor_id
    // while both columns are rewritten.
    databaseStatement.bindStringOrNull(3, model.supervisor_id);
  }

  @Override
  public final boolean exists(Supervisor_Attendance model, DatabaseWrapper wrapper) {
    // Counts rows whose supervisor_id equals the model's; id is not checked.
    return SQLite.selectCountOf()
    .from(Supervisor_Attendance.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Supervisor_Attendance model) {
    OperatorGroup clause = OperatorGroup.clause();
    // supervisor_id alone identifies a row, so models sharing it refer to the same record.
    clause.and(supervisor_id.eq(model.supervisor_id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // A second insert with an existing supervisor_id breaks the primary key constraint; IF NOT
    // EXISTS keeps repeated setup from failing.
    return "CREATE TABLE IF NOT EXISTS `Supervisor_Attendance`(`supervisor_id` TEXT, `id` TEXT, PRIMARY KEY(`supervisor_id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Supervisor_Attendance`(`supervisor_id`,`id`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Supervisor_Attendance` SET `supervisor_id`=?,`id`=? WHERE `supervisor_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Supervisor_Attendance` WHERE `supervisor_id`=?";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      Supervisor_Attendance model) {
    // Columns are read by name, so their order in the cursor does not matter.
    model.supervisor_id = cursor.getStringOrDefault("supervisor_id");
    model.id = cursor.getStringOrDefault("id");
  }

  @Override
  public final Supervisor_Attendance newInstance() {
    return new Supervisor_Attendance();
  }
}
