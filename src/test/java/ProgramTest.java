/*
 * Tests that Program, started as a separate Java process against a local Firebird database, turns
 * query results into its exit code and writes failures to a file. A one-time setup fills a table
 * with two rows. Each test then runs the child in a shared temporary directory and checks its exit
 * status.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs Program as its own process, as a caller does, against the Firebird server on this machine.
public class ProgramTest {

    static final String URL = "jdbc:firebirdsql://localhost:3050//tmp/programtest.fdb";
    static Path dir;

    @BeforeClass
    public static void createData() throws Exception {
        // The child process runs in this directory, so any error file it writes lands here, where
        // the last test reads it.
        dir = Files.createTempDirectory("program");
        try (Connection c = DriverManager.getConnection(URL + "?createDatabaseIfNotExist=true", "SYSDBA", "masterkey");
             Statement s = c.createStatement()) {
            // RECREATE drops any earlier table, so every run starts from exactly the two rows
            // inserted below.
            s.execute("RECREATE TABLE t (id INTEGER, valor NUMERIC(9,2))");
            try (PreparedStatement insert = c.prepareStatement("INSERT INTO t VALUES (?, ?)")) {
                insert.setInt(1, 1);
                insert.setDouble(2, 3.5);
                insert.executeUpdate();
                insert.setInt(1, 2);
                insert.setDouble(2, 12.37);
                insert.executeUpdate();
            }
        }
    }

    static int run(String sql) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        // The words of the query are joined by '&' rather than spaces. waitFor returns the child's
        // exit status, and inheritIO shows its output in the test log.
        return new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "Program",
                "FB", URL, "SYSDBA", "masterkey", sql).directory(dir.toFile()).inheritIO().start().waitFor();
    }

    @Test
    public void exitsWithLastRowValueTimesTen() throws Exception {
        // Ordered by id, the last row holds 12.37, and the expected status is ten times that with
        // the fraction dropped.
        assertEquals(123, run("SELECT&valor&FROM&t&ORDER&BY&id"));
    }

    @Test
    public void exitsMinusOneWithoutRows() throws Exception {
        // An exit value of -1 is reported by the system as the low byte 255.
        assertEquals(255, run("SELECT&valor&FROM&t&WHERE&id=0"));
    }

    @Test
    public void writesErrorMessageToFile() throws Exception {
        assertEquals(255, run("SELECT&valor&FROM&missing"));
        // Firebird gives the unquoted table name in upper case in its error message.
        assertTrue(Files.readString(dir.resolve("JavaToolsError.txt")).contains("MISSING"));
    }
}
