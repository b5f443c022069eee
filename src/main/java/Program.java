import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Program {
    
    public static void main(String[] args) {
 
        String erroFile = "JavaToolsError.txt";
        String dbms = "";
        String strConn = "jdbc:firebirdsql://127.0.0.1:3050/c:/temp/arquivos.fdb";
        String user = "SYSDBA";
        String pass = "masterkey";
        String sql = "SELECT COUNT(*) as Id FROM arquivos";
        
        if ((args != null) && (args.length > 0)) {
           dbms = args[0];
           // Positional arguments are read only when at least one is given, and then five are
           // required: fewer throws ArrayIndexOutOfBoundsException before the try block.
           strConn = args[1];
           user = args[2];
           pass = args[3];
           // Each '&' becomes a space, so "SELECT&1" runs as "SELECT 1".
           sql = args[4].replace('&',' ');
        }
        // Stays -1 when the query returns no rows, so the process also exits with -1 then.
        int ret = -1;
        try {
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            
            Connection connection = DriverManager.getConnection (strConn,  user,  pass);
            
            Statement stmt = connection.createStatement();

            ResultSet rs = stmt.executeQuery(sql);
                
            // obtendo valor para retorno convertendo pra inteiro
            while (rs.next())
            { 
               // Each row overwrites ret, so only the last row decides the exit code.
               Double vl = rs.getDouble("valor");
               vl = vl * 10;
               
               // intValue truncates toward zero: 2.57 becomes 25.7, then 25.
               ret = vl.intValue();
            }
            rs.close();            
        } catch (ClassNotFoundException e1) {
            // Creates or truncates the error file, so it holds only the latest message.
            try(  PrintWriter out = new PrintWriter(erroFile)  ){
                out.println(e1.getMessage());
            } 
            catch (FileNotFoundException e) {
            }            
            
            System.exit(-1);
        } catch (SQLException e1){
            try( PrintWriter out = new PrintWriter(erroFile)  ){
                out.println(e1.getMessage());
            }
            catch (FileNotFoundException e) {
            }    
            
            System.exit(-1);
        }
        
        // The process exit code carries the computed value back to the caller.
        System.exit(ret);
        
        
    }
}
