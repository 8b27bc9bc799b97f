/*
 * Checks the MyBatis autoconfiguration by starting a fresh Spring context for each run, with an
 * in-memory H2 database and a SqlSessionFactory that knows the Rows mapper. One test shows that
 * mapper writes made through the context's SqlSessionTemplate join transactions of the manager
 * registered under MyBatisAutoconfigure's default name. The other shows that the configuration
 * backs off when a template bean already exists or when the template class cannot be loaded.
 */
package net.miderix.spring.mybatis.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import javax.sql.DataSource;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.FilteredClassLoader;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class MyBatisAutoconfigureTest {

	/**
	 * H2 runs the INIT script on each new connection, so IF NOT EXISTS keeps later connections
	 * from failing on an existing table.
	 */
	private final ApplicationContextRunner runner = new ApplicationContextRunner().withUserConfiguration(App.class)
		.withPropertyValues("spring.datasource.url=jdbc:h2:mem:t;INIT=CREATE TABLE IF NOT EXISTS T(V INT)");

	@Test
	void rolledBackWriteIsNotRead() {
		this.runner.run((context) -> {
			Rows rows = context.getBean(SqlSessionTemplate.class).getMapper(Rows.class);
			// Marking the transaction rollback-only discards value 1, while add(2) runs outside
			// any transaction and is kept. The result is exactly [2] only if the template joins
			// this manager's transaction, otherwise 1 would also be committed.
			new TransactionTemplate(context.getBean(MyBatisAutoconfigure.DEFAULT_TRANSACTION_MANAGER_BEAN_NAME,
					PlatformTransactionManager.class)).executeWithoutResult((status) -> {
						rows.add(1);
						status.setRollbackOnly();
					});
			rows.add(2);
			assertThat(rows.all()).containsExactly(2);
		});
	}

	@Test
	void backsOff() {
		// The user's template bean "own" must be the only one, so the autoconfiguration adds no
		// second template.
		this.runner.withUserConfiguration(Own.class)
			.run((context) -> assertThat(context).getBeans(SqlSessionTemplate.class).containsOnlyKeys("own"));
		// With SqlSessionTemplate hidden from the class loader, the context must still start
		// without registering MyBatisAutoconfigure.
		this.runner.withClassLoader(new FilteredClassLoader(SqlSessionTemplate.class))
			.run((context) -> assertThat(context).hasNotFailed().doesNotHaveBean(MyBatisAutoconfigure.class));
	}

	interface Rows {

		@Insert("INSERT INTO T VALUES (#{v})")
		void add(int v);

		@Select("SELECT V FROM T")
		List<Integer> all();

	}

	@Configuration
	@EnableAutoConfiguration
	static class App {

		@Bean
		SqlSessionFactory sqlSessionFactory(DataSource dataSource) throws Exception {
			SqlSessionFactoryBean factory = new SqlSessionFactoryBean();
			factory.setDataSource(dataSource);
			// getObject() builds the factory here, and addMapper registers Rows so getMapper can
			// return it.
			SqlSessionFactory sqlSessionFactory = factory.getObject();
			sqlSessionFactory.getConfiguration().addMapper(Rows.class);
			return sqlSessionFactory;
		}

	}

	@Configuration
	static class Own {

		@Bean
		SqlSessionTemplate own(SqlSessionFactory sqlSessionFactory) {
			return new SqlSessionTemplate(sqlSessionFactory);
		}

	}

}
